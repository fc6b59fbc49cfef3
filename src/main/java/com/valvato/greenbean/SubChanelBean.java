/*
 * Entity for table SUB_CHANEL_BEAN with a nullable Long id and a subbid string; SubChanelBeanDao
 * builds it through the two-argument constructor.
 */
package com.valvato.greenbean;

/**
 * Entity mapped to table "SUB_CHANEL_BEAN".
 */

public class SubChanelBean {

    /**
     * Stays null until the row is inserted, when SubChanelBeanDao.updateKeyAfterInsert sets it.
     */
    private Long id;
    private String subbid;

    public SubChanelBean(Long id, String subbid) {
        this.id = id;
        this.subbid = subbid;
    }

    public SubChanelBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSubbid() {
        return subbid;
    }

    public void setSubbid(String subbid) {
        this.subbid = subbid;
    }
}
