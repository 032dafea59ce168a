/*
 * Holds one course entry: an int value followed by five Strings for title, name, age, address and
 * price. The constructor fills all six fields, and every field has a plain getter and setter.
 */
package com.altafen.sport.entity;

public class Course {
	private int iv_course_more_image;
	private String course_more_title;
	private String course_more_name;
	private String course_more_age;
	private String course_more_address;
	/**
	 * Age and price are kept as Strings, so any comparison or arithmetic needs the caller to parse
	 * them first.
	 */
	private String course_more_price;
	
	/**
	 * The parameters follow the field order exactly. Five adjacent String parameters mean an
	 * argument put in the wrong place still compiles and only shows up as wrong text.
	 */
	public Course(int iv_course_more_image, String course_more_title,
			String course_more_name, String course_more_age,
			String course_more_address, String course_more_price) {
		super();
		this.iv_course_more_image = iv_course_more_image;
		this.course_more_title = course_more_title;
		this.course_more_name = course_more_name;
		this.course_more_age = course_more_age;
		this.course_more_address = course_more_address;
		this.course_more_price = course_more_price;
	}

	public int getIv_course_more_image() {
		return iv_course_more_image;
	}

	public void setIv_course_more_image(int iv_course_more_image) {
		this.iv_course_more_image = iv_course_more_image;
	}

	public String getCourse_more_title() {
		return course_more_title;
	}

	public void setCourse_more_title(String course_more_title) {
		this.course_more_title = course_more_title;
	}

	public String getCourse_more_name() {
		return course_more_name;
	}

	public void setCourse_more_name(String course_more_name) {
		this.course_more_name = course_more_name;
	}

	public String getCourse_more_age() {
		return course_more_age;
	}

	public void setCourse_more_age(String course_more_age) {
		this.course_more_age = course_more_age;
	}

	public String getCourse_more_address() {
		return course_more_address;
	}

	public void setCourse_more_address(String course_more_address) {
		this.course_more_address = course_more_address;
	}

	public String getCourse_more_price() {
		return course_more_price;
	}

	public void setCourse_more_price(String course_more_price) {
		this.course_more_price = course_more_price;
	}

	
	
}
