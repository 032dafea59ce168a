/*
 * Holds one activity-order detail reply: a flag, a message and a single order record in which
 * every field is a String, amounts and times included.
 */
package com.altafen.sport.bean;

public class ActiveOrderDetailBean {

	public String resultFlg;
	public String resultMsg;
	public ActiveOrderDetail resultData;

	/**
	 * This is an inner class, not a static one, so building it outside this class needs an
	 * ActiveOrderDetailBean instance.
	 */
	public class ActiveOrderDetail {

		public String id;
		public String orderNo;
		public String createDate;
		public String updateDate;
		public String goodsId;
		public String contact;
		public String isFree;
		public String telephone;
		public String payAccount;
		public String payTime;
		public String orderAmount;
		public String beginDate;
		public String endDate;
		public String activityAddress;
		public String activityRealPath;
		public String goodsName;
		public String status;
		public String tradeNo;
		public String closingTime;
		public String confirmTime;
		public String orderStatus;
		public String isRefund;
		public String orderType;

	}

}
