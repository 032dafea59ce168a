/*
 * Carries one created entry as four text values: title, content, time and address. The constructor
 * fills all four at once and each has a plain getter and setter, so an instance is mutable and
 * every holder of a reference sees the same changes. It has the same shape as HomeTroubleList, but
 * the two types are unrelated, so one cannot stand in for the other.
 */
package com.altafen.sport.entity;

public class HomeCreationList {
    //创建 标题
    private String tv_home_creation_listview_title;
    //创建 内容
    private String tv_home_creation_listview_content;
    //创建 时间
    private String tv_home_creation_listview_time;
    //创建 地址
    private String tv_home_creation_listview_address;

    /**
     * All four parameters are Strings in the order title, content, time, address; a call that
     * mixes up that order still compiles and stores the values under the wrong fields.
     */
    public HomeCreationList(String tv_home_creation_listview_title, String tv_home_creation_listview_content, String tv_home_creation_listview_time, String tv_home_creation_listview_address) {
        this.tv_home_creation_listview_title = tv_home_creation_listview_title;
        this.tv_home_creation_listview_content = tv_home_creation_listview_content;
        this.tv_home_creation_listview_time = tv_home_creation_listview_time;
        this.tv_home_creation_listview_address = tv_home_creation_listview_address;
    }

    public String getTv_home_creation_listview_title() {
        return tv_home_creation_listview_title;
    }

    public void setTv_home_creation_listview_title(String tv_home_creation_listview_title) {
        this.tv_home_creation_listview_title = tv_home_creation_listview_title;
    }

    public String getTv_home_creation_listview_content() {
        return tv_home_creation_listview_content;
    }

    public void setTv_home_creation_listview_content(String tv_home_creation_listview_content) {
        this.tv_home_creation_listview_content = tv_home_creation_listview_content;
    }

    /**
     * Time is kept as plain text, so no format is enforced and values compare only as strings,
     * e.g. "9:00" comes after "10:00".
     */
    public String getTv_home_creation_listview_time() {
        return tv_home_creation_listview_time;
    }

    public void setTv_home_creation_listview_time(String tv_home_creation_listview_time) {
        this.tv_home_creation_listview_time = tv_home_creation_listview_time;
    }

    public String getTv_home_creation_listview_address() {
        return tv_home_creation_listview_address;
    }

    public void setTv_home_creation_listview_address(String tv_home_creation_listview_address) {
        this.tv_home_creation_listview_address = tv_home_creation_listview_address;
    }
}
