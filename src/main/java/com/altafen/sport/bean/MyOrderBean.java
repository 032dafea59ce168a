/*
 * A reply carrying a list of orders. Each order has an orderType String beside its amount, status
 * and refund flag, all kept as Strings.
 */
package com.altafen.sport.bean;

import java.util.List;

public class MyOrderBean {
	public String resultFlg;
	public String resultMsg;
	public List<MyOrder> resultData;

	/**
	 * This is a non-static inner class, so it needs a MyOrderBean to be created.
	 */
	public class MyOrder {

		public String contact;
		public String code;
		public String goodsId;
		public String headRealPath;
		public String id;
		public String createDate;
		public String isFree;
		public String kindName;
		public String orderNo;
		public String telephone;
		public String isRefund;
		public String goodsName;
		public String orderAmount;
		public String orderStatus;
		public String orderType;

	}
}
