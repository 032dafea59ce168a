/*
 * A reply carrying a list of venues, each with id and venueId as separate fields and with its
 * prices kept as Strings.
 */
package com.altafen.sport.bean;

import java.util.List;

public class HotVenusBean {

	public String resultFlg;
	public String resultMsg;
	public List<Venus> resultData;

	public class Venus {

		public String salesPrice;
		public String venueName;
		public String isRefund;
		public String name;
		public String id;
		public String picRealPath;
		public String zoneName;
		public String price;
		public String venueId;
		public String sportId;

	}

}
