/*
 * Represents one list item carried inside HolgaResultSub pages. It has String fields for text,
 * media, identifiers and timing, an int image count, an int source and a read flag. Each private
 * field has a getter and setter that only read or write it, and nothing is parsed or checked, so
 * numeric-looking values stay Strings.
 */
package com.valvato.nomalbean;

public class SubDetail {

    /**
     * Wraps each String value in quotes, so a null field prints as 'null', while imageCount and
     * isRead print bare. sourceId is not included, so two items that differ only there print the
     * same.
     */
    @Override
    public String toString() {
        return "SubDetail{" +
                "atime='" + atime + '\'' +
                ", title='" + title + '\'' +
                ", imageCount=" + imageCount +
                ", url='" + url + '\'' +
                ", tcontent='" + tcontent + '\'' +
                ", domain='" + domain + '\'' +
                ", author='" + author + '\'' +
                ", category='" + category + '\'' +
                ", uuid='" + uuid + '\'' +
                ", cid='" + cid + '\'' +
                ", image='" + image + '\'' +
                ", rTime='" + rTime + '\'' +
                ", taCount='" + taCount + '\'' +
                ", isRead=" + isRead +
                ", subscribeJson='" + subscribeJson + '\'' +
                ", sid='" + sid + '\'' +
                ", importImage='" + importImage + '\'' +
                ", atype='" + atype + '\'' +
                ", videoInfo='" + videoInfo + '\'' +
                ", strategyId='" + strategyId + '\'' +
                '}';
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    private String strategyId;

    public String getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }

    private String videoInfo;

    public String getAtype() {
        return atype;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    /**
     * Kept as a String, so callers parse it themselves and must check for null first, since
     * Integer.parseInt on null throws NumberFormatException.
     */
    private String atype; //动漫类型标识位（由1开始）,不是动漫则是 null
    /**
     * A single String even though it carries several images, so splitting or parsing it is left to
     * the caller.
     */
    private String importImage; //额外图片列表（用的时候在子列表进行判断），不为 null 的时候是动漫的图片数组

    public String getImportImage() {
        return importImage;
    }

    public void setImportImage(String importImage) {
        this.importImage = importImage;
    }

    private String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Holds JSON as raw text that this class never parses, so malformed content fails only where
     * it is read.
     */
    private String subscribeJson;

    public String getSubscribeJson() {
        return subscribeJson;
    }

    public void setSubscribeJson(String subscribeJson) {
        this.subscribeJson = subscribeJson;
    }

    /**
     * 是否为已读，True代表已读，False代表未读
     */
    private boolean isRead;

    private String atime;
    public String getAtime() {
        return atime;
    }
    public void setAtime(String atime) {
        this.atime = atime;
    }

    private String title;

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    private int imageCount;

    public int getImageCount() {
        return imageCount;
    }
    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String domain;

    public String getDomain() {
        return domain;
    }
    public void setDomain(String domain) {
        this.domain = domain;
    }

    private String tcontent;

    public String getTcontent() {
        return tcontent;
    }

    public void setTcontent(String tcontent) {
        this.tcontent = tcontent;
    }

    private String author;
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    private String category;

    public String getCategory() {
        return category;
    }
    public void setCategory(String category) {
        this.category = category;
    }

    private String uuid;
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    private String cid;

    public String getCid() {
        return cid;
    }
    public void setCid(String cid) {
        this.cid = cid;
    }

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The accessors are getrTime and setrTime, so JavaBeans introspection gives the property name
     * rTime; getRTime would give RTime.
     */
    private String rTime;

    public String getrTime() {
        return rTime;
    }
    public void setrTime(String rTime) {
        this.rTime = rTime;
    }

    /**
     * A count stored as a String, so comparing or summing it needs parsing and a null check.
     */
    private String taCount;

    public String getTaCount() {
        return taCount;
    }
    public void setTaCount(String taCount) {
        this.taCount = taCount;
    }

    /**
     * The boolean accessors are isRead and setRead, so the bean property is read while the field
     * is isRead, and field-based and getter-based mapping use different names.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Defaults to 0 when never set.
     */
    private int sourceId;//数据源

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}
