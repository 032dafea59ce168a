/*
 * Holds one home-screen comment entry as four Strings: title, content, time and address. The
 * constructor sets all four in declaration order, and each has a plain getter and setter.
 */
package com.altafen.sport.entity;

public class HomeCommentList {
	
	private String tv_home_comment_listview_title;
	private String tv_home_comment_listview_content;
	/**
	 * Time is kept as plain text, with no date parsing, so ordering comments by it compares
	 * characters rather than moments.
	 */
	private String tv_home_comment_listview_time;
	private String tv_home_comment_listview_address;
	
	
	/**
	 * All four parameters are Strings, so the argument order title, content, time, address is the
	 * only thing keeping each value in its field.
	 */
	public HomeCommentList(String tv_home_comment_listview_title,
			String tv_home_comment_listview_content,
			String tv_home_comment_listview_time,
			String tv_home_comment_listview_address) {
		super();
		this.tv_home_comment_listview_title = tv_home_comment_listview_title;
		this.tv_home_comment_listview_content = tv_home_comment_listview_content;
		this.tv_home_comment_listview_time = tv_home_comment_listview_time;
		this.tv_home_comment_listview_address = tv_home_comment_listview_address;
	}
	public String getTv_home_comment_listview_title() {
		return tv_home_comment_listview_title;
	}
	public void setTv_home_comment_listview_title(
			String tv_home_comment_listview_title) {
		this.tv_home_comment_listview_title = tv_home_comment_listview_title;
	}
	public String getTv_home_comment_listview_content() {
		return tv_home_comment_listview_content;
	}
	public void setTv_home_comment_listview_content(
			String tv_home_comment_listview_content) {
		this.tv_home_comment_listview_content = tv_home_comment_listview_content;
	}
	public String getTv_home_comment_listview_time() {
		return tv_home_comment_listview_time;
	}
	public void setTv_home_comment_listview_time(
			String tv_home_comment_listview_time) {
		this.tv_home_comment_listview_time = tv_home_comment_listview_time;
	}
	public String getTv_home_comment_listview_address() {
		return tv_home_comment_listview_address;
	}
	public void setTv_home_comment_listview_address(
			String tv_home_comment_listview_address) {
		this.tv_home_comment_listview_address = tv_home_comment_listview_address;
	}
	
	
	

}
