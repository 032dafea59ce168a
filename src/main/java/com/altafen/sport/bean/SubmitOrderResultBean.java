/*
 * A reply whose data part is a single String, kept beside the flag and message.
 */
package com.altafen.sport.bean;

public class SubmitOrderResultBean {

	public String resultData;
	public String resultFlg;
	public String resultMsg;

}
