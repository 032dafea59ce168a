/*
 * A reply carrying a list of enrolled members, each with a nickname, head image path, contact,
 * phone, date and member id.
 */
package com.altafen.sport.bean;

import java.util.List;

public class EnrollDetailBean {
	public String resultFlg;
	public String resultMsg;
	public List<EnrollDetail> resultData;

	public class EnrollDetail {

		public String nickName;
		public String headPath;
		public String contact;
		public String telephone;
		public String createDate;
		public String memberId;

	}
}
