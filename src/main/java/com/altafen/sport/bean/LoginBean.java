/*
 * A reply holding a flag, a message, a zone name kept outside the data part, and one user profile
 * record made only of String fields.
 */
package com.altafen.sport.bean;

public class LoginBean {

	public String resultFlg;
	public String resultMsg;
	public ResultData resultData;
	public String zoneName;

	public class ResultData {

		public String heigth;
		public String weigth;
		public String hobby;
		public String headRealPath;
		public String birthday;
		public String sex;
		public String account;
		public String signature;
		public String id;
		public String nickName;

	}

}
