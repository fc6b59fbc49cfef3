/*
 * Holds one ad detail record: eleven values that AdMobBeanItem_detailDao stores as columns of
 * AD_MOB_BEAN_ITEM_DETAIL, plus a covers list that lives only in memory. When reading rows, the
 * DAO builds instances through the eleven-argument constructor. When binding statements it reads
 * the getters. It uses the setters to refill an existing instance or to write the row id back
 * after an insert.
 */
package com.valvato.greenbean;

import java.util.List;

/**
 * Entity mapped to table "AD_MOB_BEAN_ITEM_DETAIL".
 */

public class AdMobBeanItem_detail {

    /**
     * Null until the row is inserted. The DAO then writes the SQLite row id back here, and hasKey
     * treats a non-null value as having a key.
     */
    private Long id;
    private String adId;
    private String atype;
    private String location;
    private String actType;
    private String exActType;
    private String exActTitle;
    private String title;
    private String subtitle;
    private String sponsor;
    private String landingUrl;

    /**
     * Filled from the JSON "covers" array; not stored in the table.
     */
    public List<CoversBean> covers;

    /**
     * Argument order matches column order 0 to 10 in the DAO, which passes cursor values by
     * position. Reordering the parameters here would silently swap fields on load. covers is not
     * set here and stays null.
     */
    public AdMobBeanItem_detail(Long id, String adId, String atype, String location, String actType, String exActType, String exActTitle, String title, String subtitle, String sponsor, String landingUrl) {
        this.id = id;
        this.adId = adId;
        this.atype = atype;
        this.location = location;
        this.actType = actType;
        this.exActType = exActType;
        this.exActTitle = exActTitle;
        this.title = title;
        this.subtitle = subtitle;
        this.sponsor = sponsor;
        this.landingUrl = landingUrl;
    }

    public AdMobBeanItem_detail() {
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

    public String getExActType() {
        return exActType;
    }

    public void setExActType(String exActType) {
        this.exActType = exActType;
    }

    public String getExActTitle() {
        return exActTitle;
    }

    public void setExActTitle(String exActTitle) {
        this.exActTitle = exActTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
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
         * Only field of a cover entry. Neither the table nor the DAO reads or writes it.
         */
        public String url;
    }
}
