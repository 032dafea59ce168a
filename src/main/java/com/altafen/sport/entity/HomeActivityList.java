/*
 * Holds one home-screen activity entry: an int value and three Strings for title, address and
 * price. The constructor sets all four fields in declaration order, and each field has a matching
 * getter and setter.
 */
package com.altafen.sport.entity;

public class HomeActivityList {

	private int fragment_layout_home_activity_detail_image;
	private String fragment_layout_home_activity_detail_title;
	private String fragment_layout_home_activity_detail_address;
	/**
	 * Price is a String, so it is stored as supplied, with no parsing or formatting.
	 */
	private String fragment_layout_home_activity_detail_price;

	/**
	 * The int comes first, then title, address and price. The three Strings have the same type, so
	 * an argument out of order compiles and only shows as the wrong text.
	 */
	public HomeActivityList(int fragment_layout_home_activity_detail_image,
			String fragment_layout_home_activity_detail_title,
			String fragment_layout_home_activity_detail_address,
			String fragment_layout_home_activity_detail_price) {
		super();
		this.fragment_layout_home_activity_detail_image = fragment_layout_home_activity_detail_image;
		this.fragment_layout_home_activity_detail_title = fragment_layout_home_activity_detail_title;
		this.fragment_layout_home_activity_detail_address = fragment_layout_home_activity_detail_address;
		this.fragment_layout_home_activity_detail_price = fragment_layout_home_activity_detail_price;
	}

	public int getFragment_layout_home_activity_detail_image() {
		return fragment_layout_home_activity_detail_image;
	}

	/**
	 * Setters replace only their own field, so an entry can be changed one value at a time after
	 * construction.
	 */
	public void setFragment_layout_home_activity_detail_image(
			int fragment_layout_home_activity_detail_image) {
		this.fragment_layout_home_activity_detail_image = fragment_layout_home_activity_detail_image;
	}

	public String getFragment_layout_home_activity_detail_title() {
		return fragment_layout_home_activity_detail_title;
	}

	public void setFragment_layout_home_activity_detail_title(
			String fragment_layout_home_activity_detail_title) {
		this.fragment_layout_home_activity_detail_title = fragment_layout_home_activity_detail_title;
	}

	public String getFragment_layout_home_activity_detail_address() {
		return fragment_layout_home_activity_detail_address;
	}

	public void setFragment_layout_home_activity_detail_address(
			String fragment_layout_home_activity_detail_address) {
		this.fragment_layout_home_activity_detail_address = fragment_layout_home_activity_detail_address;
	}

	public String getFragment_layout_home_activity_detail_price() {
		return fragment_layout_home_activity_detail_price;
	}

	public void setFragment_layout_home_activity_detail_price(
			String fragment_layout_home_activity_detail_price) {
		this.fragment_layout_home_activity_detail_price = fragment_layout_home_activity_detail_price;
	}

}
