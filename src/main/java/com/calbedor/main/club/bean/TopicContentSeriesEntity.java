/*
 * Describes one car series shown in a topic. It holds series and spec ids, a name and picture,
 * several price strings, a dealer id and name, a price trend code, enquiry text and link, a title,
 * a jump scheme and a list of competing cars. The accessors store and return each value unchanged.
 * toString prints all sixteen fields and expands the competitor list through each element's
 * toString.
 */
package com.calbedor.main.club.bean;

import java.util.List;

/**
 * 车系实体
 */

public class TopicContentSeriesEntity {

    private int    seriesId;        //车系ID
    private int    specId;          //车型ID
    private String seriesName;      //车系名称
    private String seriesImgUrl;    //车系图片
    /**
     * seriePrice and seriesPrice are separate fields with their own accessors and their own
     * toString entries. Setting one leaves the other unchanged, so a caller must use the accessor
     * that matches the field its data fills.
     */
    private String seriePrice;      //车系价格
    /**
     * Defaults to zero when unset, the same value a real zero id would carry.
     */
    private int    businessId;      //!< 经销商id
    private String businessName;    //!< 经销商名称
    private int    priceTendency;   //!< 价格趋势
    /**
     * The original, sale and discounted prices are stored as text, so comparing them means parsing
     * each one and handling null or non-numeric values.
     */
    private String seriesPrice;     //原价格
    private String salePrice;       //优惠价格
    private String cutPrice;        //优惠后价格
    private String enquiryText;     //!< 询底价文案
    /**
     * A plain string that only passes through its accessors and toString.
     */
    private String csTitle;
    private String enquiryUrl;      //!< 询底价url
    private String scheme;          //!< 跳转链接
    /**
     * Holds TopicContentCompeteSeriesEntity items by reference. It is null until set, and the
     * setter neither copies nor sorts the list.
     */
    private List<TopicContentCompeteSeriesEntity> competeSeries;    //竞品车集合

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public int getSpecId() {
        return specId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesImgUrl() {
        return seriesImgUrl;
    }

    public void setSeriesImgUrl(String seriesImgUrl) {
        this.seriesImgUrl = seriesImgUrl;
    }

    public String getSeriePrice() {
        return seriePrice;
    }

    public void setSeriePrice(String seriePrice) {
        this.seriePrice = seriePrice;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public int getPriceTendency() {
        return priceTendency;
    }

    public void setPriceTendency(int priceTendency) {
        this.priceTendency = priceTendency;
    }

    public String getSeriesPrice() {
        return seriesPrice;
    }

    public void setSeriesPrice(String seriesPrice) {
        this.seriesPrice = seriesPrice;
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

    public String getEnquiryText() {
        return enquiryText;
    }

    public void setEnquiryText(String enquiryText) {
        this.enquiryText = enquiryText;
    }

    public String getCsTitle() {
        return csTitle;
    }

    public void setCsTitle(String csTitle) {
        this.csTitle = csTitle;
    }

    public String getEnquiryUrl() {
        return enquiryUrl;
    }

    public void setEnquiryUrl(String enquiryUrl) {
        this.enquiryUrl = enquiryUrl;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public List<TopicContentCompeteSeriesEntity> getCompeteSeries() {
        return competeSeries;
    }

    public void setCompeteSeries(List<TopicContentCompeteSeriesEntity> competeSeries) {
        this.competeSeries = competeSeries;
    }

    @Override
    public String toString() {
        // Price fields print inside single quotes, so a null price shows as 'null' and an empty
        // one as ''.
        return "TopicContentSeriesEntity{" +
                "seriesId=" + seriesId +
                ", specId=" + specId +
                ", seriesName='" + seriesName + '\'' +
                ", seriesImgUrl='" + seriesImgUrl + '\'' +
                ", seriePrice='" + seriePrice + '\'' +
                ", businessId=" + businessId +
                ", businessName='" + businessName + '\'' +
                ", priceTendency=" + priceTendency +
                ", seriesPrice='" + seriesPrice + '\'' +
                ", salePrice='" + salePrice + '\'' +
                ", cutPrice='" + cutPrice + '\'' +
                ", enquiryText='" + enquiryText + '\'' +
                ", csTitle='" + csTitle + '\'' +
                ", enquiryUrl='" + enquiryUrl + '\'' +
                ", scheme='" + scheme + '\'' +
                ", competeSeries=" + competeSeries +
                '}';
    }
}
