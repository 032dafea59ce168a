/*
 * Carries a single String value, data1, and nothing else.
 */
package com.altafen.sport.bean;

public class AlipayBean {

	public String data1;

}
