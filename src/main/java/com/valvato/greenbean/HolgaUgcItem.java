/*
 * Holds one user post as it is loaded from or written to the local table. The numeric counters are
 * primitives, and the nested data (share info, author, images, comments, covers, group channels)
 * is kept as opaque strings that this class never parses. The all-fields constructor takes the 24
 * values in the same order as the table's columns, so the DAO can build an entity straight from a
 * cursor row. The no-argument constructor plus setters serves the in-place fill path. id and
 * otheritem are the only boxed numeric fields, so they are the only numbers that can be null.
 */
package com.valvato.greenbean;

/**
 * Entity mapped to table "HOLGA_UGC_ITEM".
 * Local copy of a user post: author, images, covers, comments, share info and group channels
 * are kept as Gson JSON text.
 */

public class HolgaUgcItem {

    /**
     * Boxed so that null can mean no row yet: the DAO leaves the key column unbound for a null id,
     * letting SQLite pick the rowid, then writes that rowid back here after insert.
     */
    private Long id;
    private String uuid;
    private String cid;
    private String lang;
    /**
     * An int here, although HolgaItemRelated stores its atype as text; a value never set is 0.
     */
    private int atype;
    private String content;
    private String playUrl;
    private long addTime;
    /**
     * This and the other counters are primitives stored in NOT NULL columns, so a missing count is
     * saved as 0, never as null.
     */
    private int likeCount;
    private int dislikeCount;
    private int commentCount;
    private int downCount;
    private int recommendCount;
    private int readCount;
    private int strategyId;
    /**
     * Each of these string fields keeps serialized text exactly as given; callers must encode
     * before setting and decode after getting.
     */
    private String shareInfo;
    private String author;
    private String images;
    private String comments;
    private String covers;
    private String groupChannels;
    private int way;
    private long batch;
    /**
     * The only nullable numeric column: null is kept as SQL NULL and read back as null, while a 0
     * stays 0.
     */
    private Integer otheritem;

    /**
     * Argument order is the column order 0 to 23. The DAO's readEntity passes cursor values by
     * position, so adding, removing or reordering a field here must be matched there, or values
     * land in the wrong fields.
     */
    public HolgaUgcItem(Long id, String uuid, String cid, String lang, int atype, String content, String playUrl, long addTime, int likeCount, int dislikeCount, int commentCount, int downCount, int recommendCount, int readCount, int strategyId, String shareInfo, String author, String images, String comments, String covers, String groupChannels, int way, long batch, Integer otheritem) {
        this.id = id;
        this.uuid = uuid;
        this.cid = cid;
        this.lang = lang;
        this.atype = atype;
        this.content = content;
        this.playUrl = playUrl;
        this.addTime = addTime;
        this.likeCount = likeCount;
        this.dislikeCount = dislikeCount;
        this.commentCount = commentCount;
        this.downCount = downCount;
        this.recommendCount = recommendCount;
        this.readCount = readCount;
        this.strategyId = strategyId;
        this.shareInfo = shareInfo;
        this.author = author;
        this.images = images;
        this.comments = comments;
        this.covers = covers;
        this.groupChannels = groupChannels;
        this.way = way;
        this.batch = batch;
        this.otheritem = otheritem;
    }

    /**
     * Leaves id, otheritem and every string null and every primitive 0 until setters run.
     */
    public HolgaUgcItem() {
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

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getAtype() {
        return atype;
    }

    public void setAtype(int atype) {
        this.atype = atype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(int dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getDownCount() {
        return downCount;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCovers() {
        return covers;
    }

    public void setCovers(String covers) {
        this.covers = covers;
    }

    public String getGroupChannels() {
        return groupChannels;
    }

    public void setGroupChannels(String groupChannels) {
        this.groupChannels = groupChannels;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public long getBatch() {
        return batch;
    }

    public void setBatch(long batch) {
        this.batch = batch;
    }

    public Integer getOtheritem() {
        return otheritem;
    }

    public void setOtheritem(Integer otheritem) {
        this.otheritem = otheritem;
    }
}
