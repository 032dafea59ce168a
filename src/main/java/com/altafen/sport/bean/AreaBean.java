/*
 * A reply holding a flag, a message and a list of id and name pairs.
 */
package com.altafen.sport.bean;

import java.util.List;

public class AreaBean {

	public String resultFlg;
	public String resultMsg;
	public List<Area> resultData;

	public class Area {

		public String id;
		public String name;

	}

}
