/*
 * Describes one teacher entry by an int image value and three text values: name, teaching age and
 * taught course. The constructor sets every field and each has a matching getter and setter; no
 * method validates input, so nulls and empty strings pass straight through.
 */
package com.altafen.sport.entity;

public class HomeTeacherList {
    /**
     * The image is an int value, not image data; zero is stored like any other number.
     */
    private int fragment_layout_home_teacher_detail_image;
    private String fragment_layout_home_teacher_detail_name;
    /**
     * Teaching age is a String, so "5" and "five" are both accepted, and a numeric comparison
     * needs parsing first.
     */
    private String fragment_layout_home_teacher_detail_teachage;
    private String fragment_layout_home_teacher_detail_teachcourse;

    /**
     * Three of the four parameters are Strings, so only the int position is checked by the
     * compiler; name, teaching age and course must be passed in that order.
     */
    public HomeTeacherList(int fragment_layout_home_teacher_detail_image, String fragment_layout_home_teacher_detail_name, String fragment_layout_home_teacher_detail_teachage, String fragment_layout_home_teacher_detail_teachcourse) {
        this.fragment_layout_home_teacher_detail_image = fragment_layout_home_teacher_detail_image;
        this.fragment_layout_home_teacher_detail_name = fragment_layout_home_teacher_detail_name;
        this.fragment_layout_home_teacher_detail_teachage = fragment_layout_home_teacher_detail_teachage;
        this.fragment_layout_home_teacher_detail_teachcourse = fragment_layout_home_teacher_detail_teachcourse;
    }

    public int getFragment_layout_home_teacher_detail_image() {
        return fragment_layout_home_teacher_detail_image;
    }

    public void setFragment_layout_home_teacher_detail_image(int fragment_layout_home_teacher_detail_image) {
        this.fragment_layout_home_teacher_detail_image = fragment_layout_home_teacher_detail_image;
    }

    public String getFragment_layout_home_teacher_detail_name() {
        return fragment_layout_home_teacher_detail_name;
    }

    public void setFragment_layout_home_teacher_detail_name(String fragment_layout_home_teacher_detail_name) {
        this.fragment_layout_home_teacher_detail_name = fragment_layout_home_teacher_detail_name;
    }

    public String getFragment_layout_home_teacher_detail_teachage() {
        return fragment_layout_home_teacher_detail_teachage;
    }

    public void setFragment_layout_home_teacher_detail_teachage(String fragment_layout_home_teacher_detail_teachage) {
        this.fragment_layout_home_teacher_detail_teachage = fragment_layout_home_teacher_detail_teachage;
    }

    public String getFragment_layout_home_teacher_detail_teachcourse() {
        return fragment_layout_home_teacher_detail_teachcourse;
    }

    public void setFragment_layout_home_teacher_detail_teachcourse(String fragment_layout_home_teacher_detail_teachcourse) {
        this.fragment_layout_home_teacher_detail_teachcourse = fragment_layout_home_teacher_detail_teachcourse;
    }
}
