/*
 * Holds one coach-detail reply whose data part groups the coach record, its file entries and its
 * remark strings.
 */
package com.altafen.sport.bean;

import java.util.List;

public class CoachDetailBean {

	public String resultFlg;
	public String resultMsg;
	public ResultData resultData;

	public class ResultData {

		public Coach coach;
		/**
		 * Reuses the FileData type nested in VenusDetailBean instead of declaring its own, so both
		 * replies share one url-only shape.
		 */
		public List<VenusDetailBean.ResultData.FileData> fileData;
		public List<String> remarkList;

		public class Coach {

			public String age;
			public String sportId;
			public String teachingCareer;
			public String intro;
			public String name;
			public String businessTime;
			public String picRealPath;
			public String courseAddress;
			public String height;
			public String sex;
			public String birthday;
			public String weight;
			public String isRecommend;
			public String telPhone;
			public String venueId;
			public String id;
			public String kindsName;
			public String venueName;

		}

	}

}
