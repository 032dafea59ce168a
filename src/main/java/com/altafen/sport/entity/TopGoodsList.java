/*
 * Holds one grid item as an int image value, title text, date text and an int button value. The
 * constructor sets all four, and each field has a getter and setter that store or return it
 * unchanged.
 */
package com.altafen.sport.entity;

public class TopGoodsList {
    //商品 图片
    private int top_goods_list_gridview_image;
    /**
     * The date is plain text with no parsing, so any string is accepted.
     */
    private String top_goods_list_gridview_title;
    private String top_goods_list_gridview_date;
    private int bt_top_goods_list_gridview;

    /**
     * The two ints sit first and last, with the two Strings in the middle; swapping the image and
     * button ints still compiles, so callers must keep this order.
     */
    public TopGoodsList(int top_goods_list_gridview_image, String top_goods_list_gridview_title, String top_goods_list_gridview_date, int bt_top_goods_list_gridview) {
        this.top_goods_list_gridview_image = top_goods_list_gridview_image;
        this.top_goods_list_gridview_title = top_goods_list_gridview_title;
        this.top_goods_list_gridview_date = top_goods_list_gridview_date;
        this.bt_top_goods_list_gridview = bt_top_goods_list_gridview;
    }

    public int getTop_goods_list_gridview_image() {
        return top_goods_list_gridview_image;
    }

    public void setTop_goods_list_gridview_image(int top_goods_list_gridview_image) {
        this.top_goods_list_gridview_image = top_goods_list_gridview_image;
    }

    public String getTop_goods_list_gridview_title() {
        return top_goods_list_gridview_title;
    }

    public void setTop_goods_list_gridview_title(String top_goods_list_gridview_title) {
        this.top_goods_list_gridview_title = top_goods_list_gridview_title;
    }

    public String getTop_goods_list_gridview_date() {
        return top_goods_list_gridview_date;
    }

    public void setTop_goods_list_gridview_date(String top_goods_list_gridview_date) {
        this.top_goods_list_gridview_date = top_goods_list_gridview_date;
    }

    /**
     * Returns the button value as stored; zero gets no special treatment.
     */
    public int getBt_top_goods_list_gridview() {
        return bt_top_goods_list_gridview;
    }

    public void setBt_top_goods_list_gridview(int bt_top_goods_list_gridview) {
        this.bt_top_goods_list_gridview = bt_top_goods_list_gridview;
    }
}
