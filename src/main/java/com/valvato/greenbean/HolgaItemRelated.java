/*
 * A plain mutable holder for one related-article record. Every field starts at its Java default,
 * which is null for text and 0 for id and sourceId. Fields change only through the matching
 * setter, with no checks, parsing or derived values, so later getters return exactly what the
 * caller stored.
 */
package com.valvato.greenbean;

/**
 * One related or recommended article. Like SubDetail, numeric values such as taCount and
 * strategyId are text; atype "load" marks the app's loading row.
 */
public class HolgaItemRelated {

    /**
     * Primitive long, so an id that was never set reads back as 0 rather than null; callers cannot
     * tell an unset id from a real 0.
     */
    private long id;
    private String uuid;
    private String title;
    private String url;
    private String atime;
    private String tcontent;
    private String domain;
    private String author;
    private String taCount;
    private String cid;
    private String image;
    /**
     * Held as raw text; nothing in this class parses or validates it, so any JSON decoding happens
     * wherever it is read.
     */
    private String subscribeJson;
    private String sid;
    private String importImage;
    /**
     * Text here, whereas HolgaUgcItem keeps strategyId as an int, so moving a value between the
     * two needs an explicit conversion and a plan for text that is not a number.
     */
    private String strategyId;
    private String atype;
    /**
     * Primitive int that defaults to 0 when unset, unlike the String fields, which default to
     * null.
     */
    private int sourceId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public String getTcontent() {
        return tcontent;
    }

    public void setTcontent(String tcontent) {
        this.tcontent = tcontent;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTaCount() {
        return taCount;
    }

    public void setTaCount(String taCount) {
        this.taCount = taCount;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSubscribeJson() {
        return subscribeJson;
    }

    public void setSubscribeJson(String subscribeJson) {
        this.subscribeJson = subscribeJson;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getImportImage() {
        return importImage;
    }

    public void setImportImage(String importImage) {
        this.importImage = importImage;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getAtype() {
        return atype;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}
