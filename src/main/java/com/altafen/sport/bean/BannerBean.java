package com.altafen.sport.bean;

import java.util.List;

public class BannerBean {

	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	/**
	 * Keeps the field name subject_name with an underscore, as it stands.
	 */
	public class ResultData {

		public String id;
		public String relativePath;
		public String subject_name;
		public String subjectUrl;

	}

}
