/*
 * Models one cart line: an image value, item title text, price, quantity text, int values for the
 * minus, plus and delete controls, a heading and a selection flag. The constructor sets all nine,
 * and every field except the flag has a getter and setter.
 */
package com.altafen.sport.entity;

/**
 * The selection flag is a public field that callers read and write directly, so it can change
 * without any method call, and there are no accessors for it.
 */
public class Shopping {
    //商品 图片
    private int iv_shopping_image;
    //商品 标题
    private String tv_title_text;
    //商品 价格
    private String tv_title_price;
    //减号 按钮
    private int bt_reduce;
    //数量 文本框
    private String et_number;
    //加号 按钮
    private int bt_add;
    //标题
    private String tv_title;
    //删除 按钮
    private int iv_delete;
    //CheckBox 选中状态
    public boolean checkBox_listview;

    /**
     * Parameter order differs from field order: the heading and selection flag come first, then
     * the item values. Quantity arrives as text such as "1" and is not checked against any range.
     */
    public Shopping(String tv_title, boolean checkBox_listview, int iv_shopping_image, String tv_title_text, String tv_title_price, int bt_reduce, String et_number, int bt_add, int iv_delete) {
        this.tv_title = tv_title;
        this.checkBox_listview = checkBox_listview;
        this.iv_shopping_image = iv_shopping_image;
        this.tv_title_text = tv_title_text;
        this.tv_title_price = tv_title_price;
        this.bt_reduce = bt_reduce;
        this.et_number = et_number;
        this.bt_add = bt_add;
        this.iv_delete = iv_delete;
    }

    public String getTv_title() {
        return tv_title;
    }

    public void setTv_title(String tv_title) {
        this.tv_title = tv_title;
    }

    public int getIv_shopping_image() {
        return iv_shopping_image;
    }

    public void setIv_shopping_image(int iv_shopping_image) {
        this.iv_shopping_image = iv_shopping_image;
    }

    public String getTv_title_text() {
        return tv_title_text;
    }

    public void setTv_title_text(String tv_title_text) {
        this.tv_title_text = tv_title_text;
    }

    public String getTv_title_price() {
        return tv_title_price;
    }

    public void setTv_title_price(String tv_title_price) {
        this.tv_title_price = tv_title_price;
    }

    public int getBt_reduce() {
        return bt_reduce;
    }

    public void setBt_reduce(int bt_reduce) {
        this.bt_reduce = bt_reduce;
    }

    /**
     * Quantity is returned as text, so stepping it up or down by one means parsing it, adjusting
     * the number and storing the result back with setEt_number.
     */
    public String getEt_number() {
        return et_number;
    }

    public void setEt_number(String et_number) {
        this.et_number = et_number;
    }

    public int getBt_add() {
        return bt_add;
    }

    public void setBt_add(int bt_add) {
        this.bt_add = bt_add;
    }

    public int getIv_delete() {
        return iv_delete;
    }

    public void setIv_delete(int iv_delete) {
        this.iv_delete = iv_delete;
    }
}
