/*
 * Bundles every value one order row may show: a title, extra payment text, an image value,
 * content, a price, a delete value, payment text and pay-button text, plus a second set whose
 * names carry "complete". All fourteen values are passed to one constructor and then read or
 * replaced one by one. Nothing links the two sets, so setting a field in one leaves its
 * counterpart in the other untouched. No method checks its input, and each setter changes only the
 * field it writes.
 */
package com.altafen.sport.entity;

public class OrderCenter {
    //订单 标题
    private String tv_order_center_title;
    /**
     * Extra payment text shown beside the title; it is stored as given, null included.
     */
    private String tv_order_center_pay_other;
    //订单 图片
    private int iv_order_center_listview_image;
    /**
     * Content and price are neighbouring Strings, so they are easy to swap in the long constructor
     * call.
     */
    private String tv_order_center_content;
    private String tv_order_center_price;
    //删除 按钮
    private int iv_order_center_delete;
    /**
     * Payment text and the pay-button text below are separate fields; changing one does not update
     * the other.
     */
    private String tv_order_center_payment;
    private String bt_order_center_pay;

    /**
     * Start of the "complete" set; several of these six values parallel the first set's title,
     * delete, image and pay entries but are stored independently of them.
     */
    private String tv_order_center_pay_complete;
    private String tv_order_center_complete_title;
    private int iv_order_center_complete_delete;
    private int iv_order_center_complete_image;
    private String tv_order_center_complete_pay;
    private String bt_order_center_complete_pay_again;

    /**
     * Fourteen positional parameters, four ints and ten Strings, in field order. Same-typed
     * neighbours such as iv_order_center_complete_delete and iv_order_center_complete_image can be
     * swapped without a compile error, so callers must follow the exact order. A row that uses
     * only one set still has to supply values, such as null or 0, for the other.
     */
    public OrderCenter(String tv_order_center_title, String tv_order_center_pay_other, int iv_order_center_listview_image, String tv_order_center_content, String tv_order_center_price, int iv_order_center_delete, String tv_order_center_payment, String bt_order_center_pay, String tv_order_center_pay_complete, String tv_order_center_complete_title, int iv_order_center_complete_delete, int iv_order_center_complete_image, String tv_order_center_complete_pay, String bt_order_center_complete_pay_again) {
        this.tv_order_center_title = tv_order_center_title;
        this.tv_order_center_pay_other = tv_order_center_pay_other;
        this.iv_order_center_listview_image = iv_order_center_listview_image;
        this.tv_order_center_content = tv_order_center_content;
        this.tv_order_center_price = tv_order_center_price;
        this.iv_order_center_delete = iv_order_center_delete;
        this.tv_order_center_payment = tv_order_center_payment;
        this.bt_order_center_pay = bt_order_center_pay;
        this.tv_order_center_pay_complete = tv_order_center_pay_complete;
        this.tv_order_center_complete_title = tv_order_center_complete_title;
        this.iv_order_center_complete_delete = iv_order_center_complete_delete;
        this.iv_order_center_complete_image = iv_order_center_complete_image;
        this.tv_order_center_complete_pay = tv_order_center_complete_pay;
        this.bt_order_center_complete_pay_again = bt_order_center_complete_pay_again;
    }

    public String getTv_order_center_title() {
        return tv_order_center_title;
    }

    public void setTv_order_center_title(String tv_order_center_title) {
        this.tv_order_center_title = tv_order_center_title;
    }

    public String getTv_order_center_pay_other() {
        return tv_order_center_pay_other;
    }

    public void setTv_order_center_pay_other(String tv_order_center_pay_other) {
        this.tv_order_center_pay_other = tv_order_center_pay_other;
    }

    /**
     * The image value is an int, so 0 is stored like any other value; nothing marks it as absent.
     */
    public int getIv_order_center_listview_image() {
        return iv_order_center_listview_image;
    }

    public void setIv_order_center_listview_image(int iv_order_center_listview_image) {
        this.iv_order_center_listview_image = iv_order_center_listview_image;
    }

    public String getTv_order_center_content() {
        return tv_order_center_content;
    }

    public void setTv_order_center_content(String tv_order_center_content) {
        this.tv_order_center_content = tv_order_center_content;
    }

    /**
     * Price is returned as the text that was stored, e.g. "29.90", with no rounding or currency
     * handling.
     */
    public String getTv_order_center_price() {
        return tv_order_center_price;
    }

    public void setTv_order_center_price(String tv_order_center_price) {
        this.tv_order_center_price = tv_order_center_price;
    }

    public int getIv_order_center_delete() {
        return iv_order_center_delete;
    }

    public void setIv_order_center_delete(int iv_order_center_delete) {
        this.iv_order_center_delete = iv_order_center_delete;
    }

    public String getTv_order_center_payment() {
        return tv_order_center_payment;
    }

    public void setTv_order_center_payment(String tv_order_center_payment) {
        this.tv_order_center_payment = tv_order_center_payment;
    }

    public String getBt_order_center_pay() {
        return bt_order_center_pay;
    }

    public void setBt_order_center_pay(String bt_order_center_pay) {
        this.bt_order_center_pay = bt_order_center_pay;
    }

    public String getTv_order_center_pay_complete() {
        return tv_order_center_pay_complete;
    }

    public void setTv_order_center_pay_complete(String tv_order_center_pay_complete) {
        this.tv_order_center_pay_complete = tv_order_center_pay_complete;
    }

    public String getTv_order_center_complete_title() {
        return tv_order_center_complete_title;
    }

    public void setTv_order_center_complete_title(String tv_order_center_complete_title) {
        this.tv_order_center_complete_title = tv_order_center_complete_title;
    }

    /**
     * Returns the delete value of the complete set, which is independent of
     * getIv_order_center_delete.
     */
    public int getIv_order_center_complete_delete() {
        return iv_order_center_complete_delete;
    }

    public void setIv_order_center_complete_delete(int iv_order_center_complete_delete) {
        this.iv_order_center_complete_delete = iv_order_center_complete_delete;
    }

    public int getIv_order_center_complete_image() {
        return iv_order_center_complete_image;
    }

    public void setIv_order_center_complete_image(int iv_order_center_complete_image) {
        this.iv_order_center_complete_image = iv_order_center_complete_image;
    }

    public String getTv_order_center_complete_pay() {
        return tv_order_center_complete_pay;
    }

    public void setTv_order_center_complete_pay(String tv_order_center_complete_pay) {
        this.tv_order_center_complete_pay = tv_order_center_complete_pay;
    }

    public String getBt_order_center_complete_pay_again() {
        return bt_order_center_complete_pay_again;
    }

    public void setBt_order_center_complete_pay_again(String bt_order_center_complete_pay_again) {
        this.bt_order_center_complete_pay_again = bt_order_center_complete_pay_again;
    }
}
