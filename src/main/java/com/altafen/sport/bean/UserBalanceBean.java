/*
 * A reply whose data part is a single String rather than a number or a record.
 */
package com.altafen.sport.bean;

public class UserBalanceBean {
	public String resultFlg;
	public String resultMsg;
	public String resultData;

}
