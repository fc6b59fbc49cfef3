/*
 * Is one row of HOLGA_ITEM in memory and also the object that article-list JSON is read into.
 * HolgaItemDao builds it through the full constructor when it reads a row and reads it back
 * through the getters when it binds a row. Only id, the strings, the ints, batch, otheritem and
 * the two booleans are stored. covers, isAdLoaded and the two video-size fields exist only in
 * memory.
 */
package com.valvato.greenbean;

import java.util.List;

/**
 * Entity mapped to table "HOLGA_ITEM".
 * Filled from the JSON items of an article list and cached by id.
 */

public class HolgaItem {

    /**
     * Null until the item is inserted. HolgaItemDao then sets it from the SQLite row id, and from
     * then on a save updates that row instead of adding one.
     */
    private Long id;
    private String uuid;
    private String cid;
    private String atype;
    private String title;
    private String content;
    private String tcontent;
    private String url;
    private String domain;
    private String image;
    private String importImage;
    private String videoInfo;
    private String atime;
    private String rTime;
    private String author;
    private String sid;
    /**
     * A primitive, so it can't be null. It is 0 when unset and maps to a NOT NULL column.
     */
    private int sourceId;
    private String strategyId;
    private String subscribeJson;
    private String taCount;
    private String flagExplor;
    private String subCategory;
    /**
     * Kept as 0 or 1 in an INTEGER column. Any non-zero stored value reads back as true.
     */
    private boolean isRead;
    private boolean isLike;
    /**
     * The only Integer among the persisted numbers, so unlike way or batch it can be null and is
     * kept as SQL NULL.
     */
    private Integer otheritem;
    private int way;
    /**
     * A long because its column is bound and read with the 64-bit cursor and statement calls.
     */
    private long batch;
    private String adId;
    private String actType;
    private String showType;
    private String exActType;
    private String exActTitle;
    private String subtitle;
    private String sponsor;
    private String sponsorAvatar;
    private String location;
    private String landingUrl;
    /**
     * Text that HolgaItemDao stores, unlike the covers list.
     */
    private String coverArray;

    /**
     * Filled from the JSON "covers" array of an ad row; not stored in the table, so a row read
     * back from the cache has only coverArray.
     */
    public List<CoversBean> covers;
    /**
     * Set by the native ad view once the ad of this row has loaded; not stored.
     */
    public boolean isAdLoaded;
    /**
     * No constructor or setter in this class assigns these, and HolgaItemDao neither stores nor
     * reads them, so they keep the values the fields hold in memory.
     */
    private int mDeafultVideoWidth;
    private int mDeafultVideoHeight;

    /**
     * HolgaItemDao.readEntity calls this with one argument per column, in column order. Adding a
     * stored field means extending this list, the DAO's Properties, its CREATE TABLE and both bind
     * methods at the same position.
     */
    public HolgaItem(Long id, String uuid, String cid, String atype, String title, String content, String tcontent, String url, String domain, String image, String importImage, String videoInfo, String atime, String rTime, String author, String sid, int sourceId, String strategyId, String subscribeJson, String taCount, String flagExplor, String subCategory, boolean isRead, boolean isLike, Integer otheritem, int way, long batch, String adId, String actType, String showType, String exActType, String exActTitle, String subtitle, String sponsor, String sponsorAvatar, String location, String landingUrl, String coverArray) {
        this.id = id;
        this.uuid = uuid;
        this.cid = cid;
        this.atype = atype;
        this.title = title;
        this.content = content;
        this.tcontent = tcontent;
        this.url = url;
        this.domain = domain;
        this.image = image;
        this.importImage = importImage;
        this.videoInfo = videoInfo;
        this.atime = atime;
        this.rTime = rTime;
        this.author = author;
        this.sid = sid;
        this.sourceId = sourceId;
        this.strategyId = strategyId;
        this.subscribeJson = subscribeJson;
        this.taCount = taCount;
        this.flagExplor = flagExplor;
        this.subCategory = subCategory;
        this.isRead = isRead;
        this.isLike = isLike;
        this.otheritem = otheritem;
        this.way = way;
        this.batch = batch;
        this.adId = adId;
        this.actType = actType;
        this.showType = showType;
        this.exActType = exActType;
        this.exActTitle = exActTitle;
        this.subtitle = subtitle;
        this.sponsor = sponsor;
        this.sponsorAvatar = sponsorAvatar;
        this.location = location;
        this.landingUrl = landingUrl;
        this.coverArray = coverArray;
    }

    /**
     * Gives an item with every field null, 0 or false. That includes a null id, which makes the
     * DAO insert it as a new row.
     */
    public HolgaItem() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAtype() {
        return atype;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTcontent() {
        return tcontent;
    }

    public void setTcontent(String tcontent) {
        this.tcontent = tcontent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImportImage() {
        return importImage;
    }

    public void setImportImage(String importImage) {
        this.importImage = importImage;
    }

    public String getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    /**
     * The capital R matches the DAO's getRTime and setRTime calls and its R_TIME column.
     */
    public String getRTime() {
        return rTime;
    }

    public void setRTime(String rTime) {
        this.rTime = rTime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getSubscribeJson() {
        return subscribeJson;
    }

    public void setSubscribeJson(String subscribeJson) {
        this.subscribeJson = subscribeJson;
    }

    public String getTaCount() {
        return taCount;
    }

    public void setTaCount(String taCount) {
        this.taCount = taCount;
    }

    public String getFlagExplor() {
        return flagExplor;
    }

    public void setFlagExplor(String flagExplor) {
        this.flagExplor = flagExplor;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    /**
     * HolgaItemDao uses getIsRead and setIsRead for this column, so renaming them breaks the
     * mapping.
     */
    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    /**
     * A null return makes the DAO leave its column unbound, so the row stores SQL NULL.
     */
    public Integer getOtheritem() {
        return otheritem;
    }

    public void setOtheritem(Integer otheritem) {
        this.otheritem = otheritem;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    /**
     * Bound with bindLong and read back with getLong, so the full 64-bit value survives a round
     * trip.
     */
    public long getBatch() {
        return batch;
    }

    public void setBatch(long batch) {
        this.batch = batch;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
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

    public String getSponsorAvatar() {
        return sponsorAvatar;
    }

    public void setSponsorAvatar(String sponsorAvatar) {
        this.sponsorAvatar = sponsorAvatar;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    /**
     * This string is what survives storage. A row loaded from the table has covers as null and
     * only this text.
     */
    public String getCoverArray() {
        return coverArray;
    }

    public void setCoverArray(String coverArray) {
        this.coverArray = coverArray;
    }

    /**
     * The value isn't saved in the table, so a row read back by the DAO holds the value the field
     * has in memory.
     */
    public int getmDeafultVideoWidth() {
        return mDeafultVideoWidth;
    }

    public int getmDeafultVideoHeight() {
        return mDeafultVideoHeight;
    }

    /**
     * One entry of the JSON "covers" array.
     */
    public static class CoversBean {
        /**
         * The only field; the reader of the covers JSON fills it.
         */
        public String url;
    }
}
