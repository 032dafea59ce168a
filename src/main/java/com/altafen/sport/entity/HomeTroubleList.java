/*
 * Stores one trouble entry as four text values, title, content, time and address, filled by the
 * constructor and exposed through one getter and one setter each. Nothing is checked or derived,
 * and with no equals or hashCode, two instances holding equal text still compare unequal.
 */
package com.altafen.sport.entity;

public class HomeTroubleList {
    /**
     * Unlike the entry types that carry an image, this one has no int field; every value is text.
     */
    private String tv_home_trouble_listview_title;
    private String tv_home_trouble_listview_content;
    private String tv_home_trouble_listview_time;
    private String tv_home_trouble_listview_address;

    /**
     * Parameter order matches the field order, title first and address last; because all four are
     * Strings, a swapped pair compiles silently.
     */
    public HomeTroubleList(String tv_home_trouble_listview_title, String tv_home_trouble_listview_content, String tv_home_trouble_listview_time, String tv_home_trouble_listview_address) {
        this.tv_home_trouble_listview_title = tv_home_trouble_listview_title;
        this.tv_home_trouble_listview_content = tv_home_trouble_listview_content;
        this.tv_home_trouble_listview_time = tv_home_trouble_listview_time;
        this.tv_home_trouble_listview_address = tv_home_trouble_listview_address;
    }

    public String getTv_home_trouble_listview_title() {
        return tv_home_trouble_listview_title;
    }

    public void setTv_home_trouble_listview_title(String tv_home_trouble_listview_title) {
        this.tv_home_trouble_listview_title = tv_home_trouble_listview_title;
    }

    public String getTv_home_trouble_listview_content() {
        return tv_home_trouble_listview_content;
    }

    public void setTv_home_trouble_listview_content(String tv_home_trouble_listview_content) {
        this.tv_home_trouble_listview_content = tv_home_trouble_listview_content;
    }

    public String getTv_home_trouble_listview_time() {
        return tv_home_trouble_listview_time;
    }

    public void setTv_home_trouble_listview_time(String tv_home_trouble_listview_time) {
        this.tv_home_trouble_listview_time = tv_home_trouble_listview_time;
    }

    public String getTv_home_trouble_listview_address() {
        return tv_home_trouble_listview_address;
    }

    public void setTv_home_trouble_listview_address(String tv_home_trouble_listview_address) {
        this.tv_home_trouble_listview_address = tv_home_trouble_listview_address;
    }
}
