/*
 * A reply carrying a list of entries. Its flag field is spelled resultFlag, unlike resultFlg in
 * the other reply beans here.
 */
package com.altafen.sport.bean;

import java.util.List;

public class CreateBean {

	public String resultFlag;
	public String resultMsg;
	public List<Create> resultData;

	public class Create {

		public String context;
		public String remark;
		public String adopt;
		public String nickName;
		public String createDate;
		public String id;
		public String memberid;
		public String kind;

	}

}
