/*
 * Holds one venue-detail reply. Its data part bundles the venue record, remark strings, file
 * entries, and a list of dates with weekday labels.
 */
package com.altafen.sport.bean;

import java.util.List;

public class VenusDetailBean {

	public String resultFlg;
	public String resultMsg;
	public ResultData resultData;

	public class ResultData {

		public VenueDetail venueDetail;
		public List<String> remarkList;
		public List<FileData> fileDataList;
		/**
		 * MyApplication keeps a list of this Week type through setWeekList and getWeekList.
		 */
		public List<Week> weekList;

		public class VenueDetail {

			public String salesPrice;
			public String hardware;
			public String telPhone;
			public String serviceInfo;
			public String tips;
			public String address;
			public String subwayInfo;
			public String isRefund;
			public String refundDeadline;
			public String businessTime;
			public String id;
			public String kindsName;
			public String venueName;
			public String kindsId;
			public String telephone;
			public String busInfo;
			public String price;
			public String picRealPath;

		}

		public class Week {

			public String date;
			public String rightDate;
			public String week;

		}

		/**
		 * CoachDetailBean also uses this type for its file entries.
		 */
		public class FileData {

			public String url;

		}

	}
}
