/*
 * Holds one course-order detail reply: a flag, a message and a single order record with payment,
 * coach and course fields, all kept as Strings.
 */
package com.altafen.sport.bean;

public class CourseOrderDetailBean {
	
	public String resultFlg;
	public String resultMsg;
	public CourseOrderDetail resultData;

	/**
	 * This is a non-static inner class, so outside code needs a CourseOrderDetailBean to create
	 * one.
	 */
	public class CourseOrderDetail {

		public String contact;
		public String closingTime;
		public String tradeNo;
		public String telephone;
		public String sportName;
		public String confirmTime;
		public String orderAmount;
		public String orderStatus;
		public String status;
		public String sex;
		public String intro;
		public String coachName;
		public String payAccount;
		public String orderType;
		public String goodsName;
		public String coachId;
		public String payTime;
		public String createDate;
		public String orderNo;
		public String courseType;
		public String picRealPath;

	}
}
