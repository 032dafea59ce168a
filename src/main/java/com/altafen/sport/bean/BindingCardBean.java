/*
 * A reply carrying a list of bound cards, each described by String fields such as the card number,
 * the bank name and a default flag.
 */
package com.altafen.sport.bean;

import java.util.List;

public class BindingCardBean {

	public String resultFlg;
	public String resultMsg;
	public List<CardBean> resultData;

	public class CardBean {

		public String bankId;
		public String memberName;
		public String cardNo;
		public String tel;
		public String bankName;
		public String bankCode;
		public String defaultBinding;
		public String bankNoId;

	}

}
