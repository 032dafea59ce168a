/*
 * A plain holder of three Strings, with no reply flag or message.
 */
package com.altafen.sport.bean;

public class VenueSelectTimeBean {
	/**选择时间*/
	public String time;
	/**场地号*/
	public String venueNo;
	/**选择的日期*/
	public String selectDate;
}
