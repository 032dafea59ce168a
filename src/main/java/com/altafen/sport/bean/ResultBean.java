/*
 * Holds just the flag and message that the other replies also carry.
 */
package com.altafen.sport.bean;

/**
 * 结果型返回值
 */
public class ResultBean {

	public String resultFlg;
	public String resultMsg;

}
