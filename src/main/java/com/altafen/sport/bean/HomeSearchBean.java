/*
 * A reply carrying a list of search hits, each a flat set of String fields. These include a type,
 * a price, a zone, and free, refund and recommend flags.
 */
package com.altafen.sport.bean;

import java.util.List;

public class HomeSearchBean {

	public String resultFlg;
	public String resultMsg;
	public List<HomeSearch> resultData;

	public class HomeSearch {

		public String goodsName;
		public String picRealPath;
		public String kindsName;
		public String isRefund;
		public String isRecommend;
		public String zoneName;
		public String id;
		public String startDate;
		public String type;
		public String salesPrice;
		public String isFree;
		public String intro;

	}

}
