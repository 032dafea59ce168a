package com.altafen.sport.bean;

import java.util.List;

public class BannerBean {

	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	/**
	 * subject_name keeps the underscore of the reply's key, as Gson reads the fields by name.
	 */
	public class ResultData {

		public String id;
		public String relativePath;
		public String subject_name;
		public String subjectUrl;

	}

}
