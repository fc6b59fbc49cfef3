package com.valvato.greenbean;

/**
 * Entity mapped to table "LIKE_STATE".
 */

public class LikeState {

    private Long id;
    /** Not-null value. */
    private String uuid;
    private int count;

    /**
     * Used by the DAO to build an entity from a cursor row.
     */
    public LikeState(Long id, String uuid, int count) {
        this.id = id;
        this.uuid = uuid;
        this.count = count;
    }

    public LikeState() {
    }

    /**
     * A new like record for one item; the id is left for the database to assign.
     */
    public LikeState(String uuid) {
        this.uuid = uuid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public String getUuid() {
        return uuid;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
