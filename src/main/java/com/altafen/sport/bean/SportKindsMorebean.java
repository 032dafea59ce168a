/*
 * A reply grouping sport kinds two levels deep: each group has a parent holding only a name, plus
 * a list of child kinds.
 */
package com.altafen.sport.bean;

import java.util.List;

public class SportKindsMorebean {

	public String resultFlg;
	public String resultMsg;
	public List<SportKindsMore> resultData;

	public class SportKindsMore {

		public ParentKinds parentKinds;
		public List<SportKinds> childList;

		public class ParentKinds {

			public String name;

		}

		/**
		 * This type is separate from SportKindsBean.SportKinds and has no parentId.
		 */
		public class SportKinds {

			public String sportRealUrl;
			public String id;
			public String name;

		}

	}

}
