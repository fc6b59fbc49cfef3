/*
 * Holds the fields of one article as plain strings behind getters and setters. There are no checks
 * and no conversion, so each field is null until a setter fills it, and JSON in taCount or image
 * stays unparsed in this class.
 */
package com.valvato.greenbean;

/**
 * Full article as read by the detail endpoints. taCount and image are strings that hold JSON, an
 * object and an array, and are parsed by the caller.
 */
public class HolgaDetail {

    /**
     * Nothing here ties uuid to cid or sid; which of them identifies the article is up to the code
     * that fills and reads the object.
     */
    private String uuid;
    private String title;
    private String url;
    private String atime;
    private String tcontent;
    private String domain;
    /**
     * Kept as raw text; the setter stores whatever string it gets, including malformed JSON.
     */
    private String taCount;
    private String cid;
    private String image;
    /**
     * Like taCount and image, this is a string that the caller decodes.
     */
    private String subscribeJson;
    private String sid;
    private String importImage;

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
}
