/*
 * Holds one activity-detail reply: a result flag and message, the activity record, its file
 * entries and its remark strings. The zone and kind names sit beside the record rather than inside
 * it.
 */
package com.altafen.sport.bean;

import java.util.List;

public class ActiveDetailBean {

	public String resultFlg;
	public String resultMsg;
	public ActiveDetail resultData;
	public List<FileData> fileDataList;
	public List<String> remarkList;
	public String zoneName;
	public String kindsName;

	/**
	 * This is a non-static inner class, so code outside ActiveDetailBean needs an enclosing
	 * instance to create one.
	 */
	public class ActiveDetail {

		public String id;
		public String userId;
		public String sportId;
		public String activityOrganizer;
		public String activityContacts;
		public String enrollDate;
		public String startDate;
		public String endDate;
		public String activityAddress;
		public String contactsPhone;
		public String activityPrice;
		public String activityType;
		public String activityCount;
		public String activityIntroduce;
		public String activityRealPath;
		public String activityName;
		public String isFree;
		public String declares;

	}

	public class FileData {

		public String url;

	}
}
