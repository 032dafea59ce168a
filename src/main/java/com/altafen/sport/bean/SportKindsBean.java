/*
 * A reply carrying a flat list of sport kinds, each pointing to its parent through parentId.
 */
package com.altafen.sport.bean;

import java.util.List;

public class SportKindsBean {

	public String resultFlg;
	public String resultMsg;
	public List<SportKinds> resultData;

	public class SportKinds {

		public String sportRealUrl;
		public String id;
		public String parentId;
		public String name;

	}

}
