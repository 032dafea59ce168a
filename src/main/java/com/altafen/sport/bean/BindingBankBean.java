/*
 * A reply holding only a flag and a message, with no data part.
 */
package com.altafen.sport.bean;

public class BindingBankBean {

	public String resultFlg;
	public String resultMsg;
}
