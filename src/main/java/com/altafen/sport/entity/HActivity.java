/*
 * Holds one activity entry: two int values followed by five Strings for title, name, age, address
 * and price. The constructor fills all seven fields in declaration order, and every field has a
 * plain getter and setter.
 */
package com.altafen.sport.entity;

public class HActivity {
	private int iv_activity_more_image;
	/**
	 * This sits next to iv_activity_more_image with the same int type, so swapping the two in a
	 * constructor call compiles unnoticed.
	 */
	private int activity_more_address_image;
	private String activity_more_title;
	private String activity_more_name;
	private String activity_more_age;
	private String activity_more_address;
	/**
	 * Price and age are Strings, not numbers, so sorting by them here would be alphabetical: "10"
	 * sorts before "9".
	 */
	private String activity_more_price;

	/**
	 * The parameter order matches the fields, with address before price, which differs from
	 * HActivityMore, where price comes before address.
	 */
	public HActivity(int iv_activity_more_image, int activity_more_address_image, String activity_more_title,
			String activity_more_name, String activity_more_age,
			String activity_more_address, String activity_more_price) {
		super();
		this.iv_activity_more_image = iv_activity_more_image;
		this.activity_more_address_image = activity_more_address_image;
		this.activity_more_title = activity_more_title;
		this.activity_more_name = activity_more_name;
		this.activity_more_age = activity_more_age;
		this.activity_more_address = activity_more_address;
		this.activity_more_price = activity_more_price;
	}

	public int getIv_activity_more_image() {
		return iv_activity_more_image;
	}

	public void setIv_activity_more_image(int iv_activity_more_image) {
		this.iv_activity_more_image = iv_activity_more_image;
	}

	public int getActivity_more_address_image() {
		return activity_more_address_image;
	}

	public void setActivity_more_address_image(int activity_more_address_image) {
		this.activity_more_address_image = activity_more_address_image;
	}

	public String getActivity_more_title() {
		return activity_more_title;
	}

	public void setActivity_more_title(String activity_more_title) {
		this.activity_more_title = activity_more_title;
	}

	public String getActivity_more_name() {
		return activity_more_name;
	}

	public void setActivity_more_name(String activity_more_name) {
		this.activity_more_name = activity_more_name;
	}

	public String getActivity_more_age() {
		return activity_more_age;
	}

	public void setActivity_more_age(String activity_more_age) {
		this.activity_more_age = activity_more_age;
	}

	public String getActivity_more_address() {
		return activity_more_address;
	}

	public void setActivity_more_address(String activity_more_address) {
		this.activity_more_address = activity_more_address;
	}

	public String getActivity_more_price() {
		return activity_more_price;
	}

	public void setActivity_more_price(String activity_more_price) {
		this.activity_more_price = activity_more_price;
	}
	
}
