/*
 * Holds one course entry as three values, an int image value plus title and price text, set
 * together by the constructor and read or replaced one at a time through the getters and setters.
 * No method checks or converts anything, so whatever a caller passes, null included, is stored and
 * handed back as is.
 */
package com.altafen.sport.entity;

public class HomeCourseList {
    //课程内容 图片
    private int fragment_layout_home_course_detail_image;
    //课程内容 标题
    private String fragment_layout_home_course_detail_title;
    //课程内容 价格
    private String fragment_layout_home_course_detail_price;

    /**
     * Arguments are taken by position; title and price are both Strings, so swapping them compiles
     * and simply puts each value in the other's field.
     */
    public HomeCourseList(int fragment_layout_home_course_detail_image, String fragment_layout_home_course_detail_title, String fragment_layout_home_course_detail_price) {
        this.fragment_layout_home_course_detail_image = fragment_layout_home_course_detail_image;
        this.fragment_layout_home_course_detail_title = fragment_layout_home_course_detail_title;
        this.fragment_layout_home_course_detail_price = fragment_layout_home_course_detail_price;
    }

    public int getFragment_layout_home_course_detail_image() {
        return fragment_layout_home_course_detail_image;
    }

    public void setFragment_layout_home_course_detail_image(int fragment_layout_home_course_detail_image) {
        this.fragment_layout_home_course_detail_image = fragment_layout_home_course_detail_image;
    }

    public String getFragment_layout_home_course_detail_title() {
        return fragment_layout_home_course_detail_title;
    }

    public void setFragment_layout_home_course_detail_title(String fragment_layout_home_course_detail_title) {
        this.fragment_layout_home_course_detail_title = fragment_layout_home_course_detail_title;
    }

    /**
     * Price comes back as text, e.g. "99.00"; any arithmetic on it needs the caller to parse it
     * first.
     */
    public String getFragment_layout_home_course_detail_price() {
        return fragment_layout_home_course_detail_price;
    }

    public void setFragment_layout_home_course_detail_price(String fragment_layout_home_course_detail_price) {
        this.fragment_layout_home_course_detail_price = fragment_layout_home_course_detail_price;
    }
}
