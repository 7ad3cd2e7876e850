/*
 * Describes one competing car shown against a series: its ids, name, picture link, sale and
 * discounted prices, a price trend code and an enquiry link. TopicContentSeriesEntity holds a list
 * of these. The accessors pass values through unchanged, and toString prints every field.
 */
package com.calbedor.main.club.bean;

public class TopicContentCompeteSeriesEntity {

    private int id;                  //竞品车ID
    private int specId;          //竞品车车型ID
    private String name;             //竞品车
    private String imgUrl;           //图片
    /**
     * Prices are kept as strings exactly as received. Any arithmetic or comparison between
     * salePrice and cutPrice needs parsing first and must handle null or non-numeric text.
     */
    private String salePrice;        //在售价格
    private String cutPrice;         //优惠后价格
    /**
     * This class defines no named values for the trend code and accepts any int.
     */
    private int priceTendency;    //价格趋势
    private String enquiryUrl;        //询价

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSpecId() {
        return specId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getCutPrice() {
        return cutPrice;
    }

    public void setCutPrice(String cutPrice) {
        this.cutPrice = cutPrice;
    }

    public int getPriceTendency() {
        return priceTendency;
    }

    public void setPriceTendency(int priceTendency) {
        this.priceTendency = priceTendency;
    }

    public String getEnquiryUrl() {
        return enquiryUrl;
    }

    public void setEnquiryUrl(String enquiryUrl) {
        this.enquiryUrl = enquiryUrl;
    }

    @Override
    public String toString() {
        return "TopicContentCompeteSeriesEntity{" +
                "id=" + id +
                ", specId=" + specId +
                ", name='" + name + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", salePrice='" + salePrice + '\'' +
                ", cutPrice='" + cutPrice + '\'' +
                ", priceTendency=" + priceTendency +
                ", enquiryUrl='" + enquiryUrl + '\'' +
                '}';
    }
}
