/*
 * A reply listing venues, each with a start time, an end time and a list of cut time slots.
 */
package com.altafen.sport.bean;

import java.util.List;

public class VenusSelectBean {

	public String resultFlg;
	public String resultMsg;
	public VenusSelect resultData;

	public class VenusSelect {

		public List<Venus> venueList;

		public class Venus {

			public String salesPrice;
			/**
			 * endTime, startTime and timePeriod are ints, so they read 0 when never set, while the
			 * String fields read null.
			 */
			public int endTime;
			public List<Cutting> cuttingList;
			public String id;
			public String capacity;
			public String price;
			public String venueNo;
			public int startTime;

			public class Cutting {

				public String childVenueId;
				public int timePeriod;
				public String orderId;

			}

		}

	}

}
