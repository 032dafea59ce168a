/*
 * Holds one venue-order detail reply. Beside its String order fields, the record carries a list of
 * booked slots, each with a time period, amount, date and venue number.
 */
package com.altafen.sport.bean;

import java.util.List;

public class VenueOrderDetailBean {
	public String resultFlg;
	public String resultMsg;
	public VenueOrderDetail resultData;

	public class VenueOrderDetail {

		public String contact;
		public String goodsName;
		public String closingTime;
		public String tradeNo;
		public String isRefund;
		public String orderAmount;
		public String confirmTime;
		public String orderStatus;
		public String goodsId;
		public String payAccount;
		public String orderType;
		public String payTime;
		public String salesPrice;
		public String createDate;
		public String orderNo;
		public String updateDate;
		public String picRealPath;
		public String zoneName;
		public String telephone;
		public List<Cutting> cuttingList;
		public String isFree;
		public String status;
		/**
		 * Cutting is an inner class of the inner record, so creating one needs a VenueOrderDetail,
		 * which in turn needs a VenueOrderDetailBean.
		 */
		public class Cutting {

			public String timePeriods;
			public String venueAmount;
			public String selectDate;
			public String venueNo;

		}

	}
}
