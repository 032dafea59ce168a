/*
 * Holds one address entry: a checked flag, a name, phone and address text, and an int value. The
 * constructor sets all five fields. Getters and setters exist for every field except the flag.
 */
package com.altafen.sport.entity;

public class ClassAddress {

	/**
	 * Public and without accessors, so callers read and set this flag directly.
	 */
	public boolean class_address_checkBox_listview;
	private int iv_class_address_edit;
	private String tv_class_address_name;
	private String tv_class_address_phone;
	private String tv_class_address_address;

	/**
	 * The flag comes first and the int last, the reverse of the field order. The three Strings are
	 * adjacent, so swapping name, phone or address still compiles.
	 */
	public ClassAddress(boolean class_address_checkBox,
			String class_address_name, String class_address_phone,
			String class_address_address, int class_address_edit) {
		this.class_address_checkBox_listview = class_address_checkBox;
		this.tv_class_address_name = class_address_name;
		this.tv_class_address_phone = class_address_phone;
		this.tv_class_address_address = class_address_address;
		this.iv_class_address_edit = class_address_edit;
	}

	public String getTv_class_address_name() {
		return tv_class_address_name;
	}

	public void setTv_class_address_name(String tv_class_address_name) {
		this.tv_class_address_name = tv_class_address_name;
	}

	public String getTv_class_address_phone() {
		return tv_class_address_phone;
	}

	public void setTv_class_address_phone(String tv_class_address_phone) {
		this.tv_class_address_phone = tv_class_address_phone;
	}

	public String getTv_class_address_address() {
		return tv_class_address_address;
	}

	public void setTv_class_address_address(String tv_class_address_address) {
		this.tv_class_address_address = tv_class_address_address;
	}

	public int getIv_class_address_edit() {
		return iv_class_address_edit;
	}

	public void setIv_class_address_edit(int iv_class_address_edit) {
		this.iv_class_address_edit = iv_class_address_edit;
	}

}
