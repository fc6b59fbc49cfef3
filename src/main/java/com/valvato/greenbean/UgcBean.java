/*
 * A plain data holder for one UGC post. It carries the post's text, media, counters, author,
 * images, covers, comments and share info as the server sends them, plus the list fields the app
 * fills in itself. It has no logic: each private field has one getter and one setter that read or
 * assign it directly, so a bean is built empty and then filled field by field. The object fields
 * start as null, and the number fields start at 0, until a setter is called.
 */
package com.valvato.greenbean;

import com.valvato.nomalbean.ShareInfo;
import com.valvato.nomalbean.UgcItemComments;
import com.valvato.nomalbean.UgcItemImages;
import com.valvato.nomalbean.UgcItemUser;

import java.util.List;

/**
 * One UGC post as served in list and detail responses. batch, way, otheritem and the default
 * video size are set by the app while listing and are not expected from the server; a non-null
 * otheritem marks the "last read" row.
 */
public class UgcBean {

    /**
     * A primitive long, so a post whose id was never set reads as 0, not null, and cannot be told
     * apart from a real id of 0.
     */
    private long id;
    private String uuid;
    private String content;
    private int contentLen;
    private String playUrl;
    private int atype;
    private long addTime;
    private String cid;
    private int likeCount;
    private int dislikeCount;
    private int commentCount;
    private int recommendCount;
    private int readCount;
    private int downCount;
    private int sourceId;
    private int strategyId;
    private String authorId;
    /**
     * Stays null until setAuthor is called; readers of getAuthor must handle a post that has no
     * author object.
     */
    private UgcItemUser author;
    /**
     * The images, covers and comments lists are stored by reference, never copied, so a caller
     * that changes the list it passed in also changes what this bean returns.
     */
    private List<UgcItemImages> images;
    private List<UgcItemImages> covers;
    private List<UgcItemComments> comments;
    private ShareInfo shareInfo;
    /**
     * The primitive batch, way and position fields read as 0 on a bean no one has filled, so 0 is
     * also what a post that did not come from a listing reports.
     */
    private long batch;
    private int way;
    /**
     * Boxed Integer rather than int, so that null can mean "not set". Code that tests this field
     * must compare it against null; unboxing it to an int would throw on the ordinary rows.
     */
    private Integer otheritem;
    private int position;
    /**
     * The default video width and height hold the app's own fallback size. They start at 0 until
     * the listing code sets them.
     */
    private int mDeafultVideoWidth;
    private int mDeafultVideoHeight;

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

    public int getContentLen() {
        return contentLen;
    }

    public void setContentLen(int contentLen) {
        this.contentLen = contentLen;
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

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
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

    /**
     * Assigns the caller's list directly. Passing null clears the images, and getImages then
     * returns null, not an empty list.
     */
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

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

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

    /**
     * May return null, so assigning the result to an int unboxes it and throws a
     * NullPointerException on any row that is not the marked one.
     */
    public Integer getOtheritem() {
        return otheritem;
    }

    public void setOtheritem(Integer otheritem) {
        this.otheritem = otheritem;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The accessor names keep the field's "m" prefix and its spelling exactly as they stand.
     * Callers must use getmDeafultVideoWidth and the matching methods by these exact names.
     */
    public int getmDeafultVideoWidth() {
        return mDeafultVideoWidth;
    }

    public void setmDeafultVideoWidth(int mDeafultVideoWidth) {
        this.mDeafultVideoWidth = mDeafultVideoWidth;
    }

    public int getmDeafultVideoHeight() {
        return mDeafultVideoHeight;
    }

    public void setmDeafultVideoHeight(int mDeafultVideoHeight) {
        this.mDeafultVideoHeight = mDeafultVideoHeight;
    }
}
