/*
 * Holds one activity entry for a longer list: an image int, title, price, address and people
 * Strings, and an address-image int. The constructor sets those six fields, and each of them has a
 * getter and setter.
 */
package com.altafen.sport.entity;

public class HActivityMore {
	private int iv_activity_more_image;
	private String activity_more_title;
	private String activity_more_price;
	private String activity_more_address;
	/**
	 * The people count is stored as text, so a numeric check needs the caller to parse it first.
	 */
	private String activity_more_people;
	private int activity_more_address_image;
	private int bt_activity_more_listview_buy;

	/**
	 * Price comes before address here, the reverse of HActivity. Both are Strings, so a call
	 * written to the other class's order compiles but stores the values in the wrong fields.
	 */
	public HActivityMore(int iv_activity_more_image,
			String activity_more_title, String activity_more_price,
			String activity_more_address, String activity_more_people, int activity_more_address_image) {
		super();
		this.iv_activity_more_image = iv_activity_more_image;
		this.activity_more_title = activity_more_title;
		this.activity_more_price = activity_more_price;
		this.activity_more_address = activity_more_address;
		this.activity_more_people = activity_more_people;
		this.activity_more_address_image = activity_more_address_image;
	}

	public int getIv_activity_more_image() {
		return iv_activity_more_image;
	}

	public void setIv_activity_more_image(int iv_activity_more_image) {
		this.iv_activity_more_image = iv_activity_more_image;
	}

	public String getActivity_more_title() {
		return activity_more_title;
	}

	public void setActivity_more_title(String activity_more_title) {
		this.activity_more_title = activity_more_title;
	}

	public String getActivity_more_price() {
		return activity_more_price;
	}

	public void setActivity_more_price(String activity_more_price) {
		this.activity_more_price = activity_more_price;
	}

	public String getActivity_more_address() {
		return activity_more_address;
	}

	public void setActivity_more_address(String activity_more_address) {
		this.activity_more_address = activity_more_address;
	}

	public String getActivity_more_people() {
		return activity_more_people;
	}

	public void setActivity_more_people(String activity_more_people) {
		this.activity_more_people = activity_more_people;
	}

	public int getActivity_more_address_image() {
		return activity_more_address_image;
	}

	public void setActivity_more_address_image(int activity_more_address_image) {
		this.activity_more_address_image = activity_more_address_image;
	}
}
