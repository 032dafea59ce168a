/*
 * A reply carrying a list of activities. Each entry holds both price and activityPrice, and both
 * picRealPath and activityRealPath, all as Strings.
 */
package com.altafen.sport.bean;

import java.util.List;

public class HotActiveBean {

	public String resultFlg;
	public String resultMsg;
	public List<Active> resultData;

	/**
	 * This is an inner class, not a static one, so creating it needs a HotActiveBean.
	 */
	public class Active {

		public String sportId;
		public String activityType;
		public String activityName;
		public String price;
		public String sportName;
		public String id;
		public String activityId;
		public String startDate;
		public String endDate;
		public String picRealPath;
		public String activityRealPath;
		public String zoneName;
		public String isFree;
		public String activityAddress;
		public String activityPrice;

	}

}
