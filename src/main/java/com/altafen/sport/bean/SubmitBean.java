/*
 * Holds one booking selection to submit. Only childId starts as null; the other three fields start
 * empty.
 */
package com.altafen.sport.bean;

public class SubmitBean {
	public String childId;// 每个子场地的id
	public String times = "";// 场地号、时间和子场地价格，用','隔开，多个选择用'}'隔开，例子：01,17:00,100}02,18:00,120
	public String venueNo = "";
	public String info = "";// 预订该场地的注释
}
