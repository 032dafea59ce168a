/*
 * Holds the state of one child venue slot: its status, ids, price, date, hour and position. Each
 * value is reachable both as a public field and through a getter and setter, so a write by either
 * path changes the same value.
 */
package com.altafen.sport.bean;

public class VenusState {

	public String childVenueName;
	public String status;
	public String childVenueId;
	public String sales_price;
	public String date;
	public String hour;

	/**
	 * The constructor does not set this field, so it stays null until setSelectHour is called.
	 */
	public String selectHour;

	public String getSelectHour() {
		return selectHour;
	}

	public void setSelectHour(String selectHour) {
		this.selectHour = selectHour;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}
	
	public int position;

	/**
	 * The arguments come in a different order from the field declarations: status first, then
	 * childVenueId, sales_price, date, position and childVenueName, with hour last. Swapping two
	 * String arguments still compiles but stores the values in the wrong fields.
	 */
	public VenusState(String status, String childVenueId, String sales_price,
			String date, int position, String childVenueName,String hour) {
		this.status = status;
		this.childVenueId = childVenueId;
		this.sales_price = sales_price;
		this.date = date;
		this.position = position;
		this.childVenueName=childVenueName;
		this.hour=hour;
	}

	public String getChildVenueName() {
		return childVenueName;
	}

	public void setChildVenueName(String childVenueName) {
		this.childVenueName = childVenueName;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status=status;
	}

	public String getChildVenueId() {
		return childVenueId;
	}

	public void setChildVenueId(String childVenueId) {
		this.childVenueId = childVenueId;
	}

	public String getSales_price() {
		return sales_price;
	}

	public void setSales_price(String sales_price) {
		this.sales_price = sales_price;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date=date;
	}

	public int getPosition()
	{
		return position;
	}
	public void setPosition(int position)
	{
		this.position=position;
	}
}
