/*
 * A reply carrying a list of activity entries, each with a nickname, activity id, count, name and
 * image path, all as Strings.
 */
package com.altafen.sport.bean;

import java.util.List;

public class MyActiveBean {
	public String resultFlg;
	public String resultMsg;
	public List<MyActive> resultData;

	public class MyActive {

		public String nickName;
		public String activeId;
		public String activeCount;
		public String activityName;
		public String activityPath;

	}
}
