/*
 * Describes a single home-page post as mapped from the server answer: identity (numeric id and
 * uuid), text, media, counters, the author, attached lists and a share block. It holds no logic;
 * every getter returns what was set, so lists and objects stay null until assigned and ints stay
 * 0. The images, covers, comments and author reuse the UgcItemImages, UgcItemComments and
 * UgcItemUser types shared with the other UGC beans.
 */
package com.valvato.nomalbean;

import java.util.List;

/**
 * One post on a user's home page. The author also carries pid, and channels holds the post's
 * channel with its titles per language. batch and way are kept for caching and are not expected
 * from the server.
 */
public class UserHomePageBean {

    /**
     * Numeric id kept beside the text uuid; these are separate keys, and neither is derived from
     * the other here.
     */
    private long id;
    private String uuid;
    private String content;
    private String playUrl;
    /**
     * Post type code; UgcReviewBean's note reads 3 or 4 as a picture post and 5 or 6 as a video,
     * which decides whether images or playUrl apply.
     */
    private int atype;
    /**
     * Held as a long, the same type UgcItemComments uses for its add_time.
     */
    private long addTime;
    private String cid;
    /**
     * Counters are plain ints that start at 0; nothing here keeps them in step with the lists, so
     * commentCount can differ from the size of comments.
     */
    private int likeCount;
    private int dislikeCount;
    private int commentCount;
    private int recommendCount;
    private int readCount;
    private int downCount;
    private int sourceId;
    private int strategyId;
    private UgcItemUser author;
    /**
     * Images and covers share the UgcItemImages type; its vw and vh apply only when a cover
     * belongs to a video.
     */
    private List<UgcItemImages> images;
    private List<UgcItemImages> covers;
    /**
     * Hot comments shown with the post, each with its own UgcItemUser author and numeric counts.
     */
    private List<UgcItemComments> comments;
    private List<GroupChannel> channels;
    private ShareInfo shareInfo;
    /**
     * Primitive boolean, so a value that is never set reads as false.
     */
    private boolean liked;
    private long batch;
    private int way;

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

    public int getAtype() {
        return atype;
    }

    public void setAtype(int atype) {
        this.atype = atype;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    public int getDownCount() {
        return downCount;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public UgcItemUser getAuthor() {
        return author;
    }

    public void setAuthor(UgcItemUser author) {
        this.author = author;
    }

    public List<UgcItemImages> getImages() {
        return images;
    }

    public void setImages(List<UgcItemImages> images) {
        this.images = images;
    }

    public List<UgcItemImages> getCovers() {
        return covers;
    }

    public void setCovers(List<UgcItemImages> covers) {
        this.covers = covers;
    }

    public List<UgcItemComments> getComments() {
        return comments;
    }

    public void setComments(List<UgcItemComments> comments) {
        this.comments = comments;
    }

    public List<GroupChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<GroupChannel> channels) {
        this.channels = channels;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * This boolean getter is spelled with get rather than is, so call getLiked.
     */
    public boolean getLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Returns the cache batch value, or 0 when it was never set.
     */
    public long getBatch() {
        return batch;
    }

    public void setBatch(long batch) {
        this.batch = batch;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }
}
