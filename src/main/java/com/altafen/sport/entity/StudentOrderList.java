/*
 * Holds one student order as seven text values: order number, time, date, name, teaching entry,
 * phone number and address. The constructor sets them all by position and each has a plain getter
 * and setter with no checks, so empty or null values are kept as given.
 */
package com.altafen.sport.entity;

public class StudentOrderList {
    //学生 订单 编号
    private String tv_student_order_number;
    /**
     * Time and date are separate Strings; nothing joins or parses them, so no format rule applies
     * to either.
     */
    private String tv_student_order_time;
    private String tv_student_order_date;
    private String tv_student_order_name;
    private String tv_student_order_teach;
    /**
     * The phone number is text, so leading zeros and a leading plus sign survive, which an int or
     * long would lose.
     */
    private String tv_student_order_telnumber;
    private String tv_student_order_address;

    /**
     * Seven String parameters in field order; the compiler cannot catch a swap, for instance time
     * with date or name with phone number.
     */
    public StudentOrderList(String tv_student_order_number, String tv_student_order_time, String tv_student_order_date, String tv_student_order_name, String tv_student_order_teach, String tv_student_order_telnumber, String tv_student_order_address) {
        this.tv_student_order_number = tv_student_order_number;
        this.tv_student_order_time = tv_student_order_time;
        this.tv_student_order_date = tv_student_order_date;
        this.tv_student_order_name = tv_student_order_name;
        this.tv_student_order_teach = tv_student_order_teach;
        this.tv_student_order_telnumber = tv_student_order_telnumber;
        this.tv_student_order_address = tv_student_order_address;
    }

    /**
     * The order number is text, so "007" and "7" are different values.
     */
    public String getTv_student_order_number() {
        return tv_student_order_number;
    }

    public void setTv_student_order_number(String tv_student_order_number) {
        this.tv_student_order_number = tv_student_order_number;
    }

    public String getTv_student_order_time() {
        return tv_student_order_time;
    }

    public void setTv_student_order_time(String tv_student_order_time) {
        this.tv_student_order_time = tv_student_order_time;
    }

    public String getTv_student_order_date() {
        return tv_student_order_date;
    }

    public void setTv_student_order_date(String tv_student_order_date) {
        this.tv_student_order_date = tv_student_order_date;
    }

    public String getTv_student_order_name() {
        return tv_student_order_name;
    }

    public void setTv_student_order_name(String tv_student_order_name) {
        this.tv_student_order_name = tv_student_order_name;
    }

    public String getTv_student_order_teach() {
        return tv_student_order_teach;
    }

    public void setTv_student_order_teach(String tv_student_order_teach) {
        this.tv_student_order_teach = tv_student_order_teach;
    }

    public String getTv_student_order_telnumber() {
        return tv_student_order_telnumber;
    }

    public void setTv_student_order_telnumber(String tv_student_order_telnumber) {
        this.tv_student_order_telnumber = tv_student_order_telnumber;
    }

    public String getTv_student_order_address() {
        return tv_student_order_address;
    }

    public void setTv_student_order_address(String tv_student_order_address) {
        this.tv_student_order_address = tv_student_order_address;
    }
}
