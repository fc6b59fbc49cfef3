/*
 * Holds one ad record as AdMobBeanItemDao stores it: eight columns, all strings except the Long
 * row id. The id stays null until an insert sets it from SQLite's row id. The covers list is
 * filled only from JSON, so it is lost on a round trip through the database.
 */
package com.valvato.greenbean;

import java.util.List;

/**
 * Entity mapped to table "AD_MOB_BEAN_ITEM".
 */

public class AdMobBeanItem {

    /**
     * Null means not yet inserted; the DAO's hasKey tests this.
     */
    private Long id;
    private String adId;
    private String atype;
    private String location;
    private String actType;
    /**
     * Kept as text exactly as given; nothing here parses showTime or endTime.
     */
    private String showTime;
    private String endTime;
    private String landingUrl;

    /**
     * Filled from the JSON "covers" array (the launch picture); not stored in the table.
     */
    public List<CoversBean> covers;

    /**
     * Arguments are in the DAO's column order, which readEntity relies on when it builds an entity
     * straight from a cursor.
     */
    public AdMobBeanItem(Long id, String adId, String atype, String location, String actType, String showTime, String endTime, String landingUrl) {
        this.id = id;
        this.adId = adId;
        this.atype = atype;
        this.location = location;
        this.actType = actType;
        this.showTime = showTime;
        this.endTime = endTime;
        this.landingUrl = landingUrl;
    }

    public AdMobBeanItem() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAtype() {
        return atype;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    /**
     * One entry of the JSON "covers" array.
     */
    public static class CoversBean {
        /**
         * Read by whatever shows the launch picture; it is never stored by the DAO.
         */
        public String url;
    }
}
