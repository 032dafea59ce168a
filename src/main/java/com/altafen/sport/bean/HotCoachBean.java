/*
 * A reply carrying a list of coaches. Each entry holds id and coachId, and name and coachName, as
 * separate String fields.
 */
package com.altafen.sport.bean;

import java.util.List;

public class HotCoachBean {

	public String resultFlg;
	public String resultMsg;
	public List<Coach> resultData;

	/**
	 * This non-static inner class is tied to a HotCoachBean instance.
	 */
	public class Coach {

		public String picRealPath;
		public String intro;
		public String sex;
		public String coachName;
		public String headRealPath;
		public String telPhone;
		public String kindsName;
		public String id;
		public String name;
		public String age;
		public String businessTime;
		public String birthday;
		public String zoneName;
		public String coachId;

	}
}
