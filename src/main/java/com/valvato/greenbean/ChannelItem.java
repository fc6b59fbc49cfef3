/*
 * Holds one channel record with a Long id, four text values and five primitive values, stored by
 * ChannelItemDao in CHANNEL_ITEM. The DAO uses the full constructor when loading, and the getters
 * and setters when saving or refreshing.
 */
package com.valvato.greenbean;

/**
 * Entity mapped to table "CHANNEL_ITEM".
 */

public class ChannelItem {

    /**
     * Stays null until insert, when the DAO copies the assigned row id back.
     */
    private Long id;
    private String channelId;
    private String name;
    private String icon;
    private String lang;
    /**
     * The primitive fields cannot be null. A ChannelItem from the no-argument constructor carries
     * 0 for the four ints and false for readOnly, and those values are stored if never set.
     */
    private int type;
    private int position;
    private int showType;
    private int serverRoute;
    private boolean readOnly;

    /**
     * Parameter order must follow the DAO's column order 0 to 9, because readEntity passes cursor
     * values by position.
     */
    public ChannelItem(Long id, String channelId, String name, String icon, String lang, int type, int position, int showType, int serverRoute, boolean readOnly) {
        this.id = id;
        this.channelId = channelId;
        this.name = name;
        this.icon = icon;
        this.lang = lang;
        this.type = type;
        this.position = position;
        this.showType = showType;
        this.serverRoute = serverRoute;
        this.readOnly = readOnly;
    }

    public ChannelItem() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getServerRoute() {
        return serverRoute;
    }

    public void setServerRoute(int serverRoute) {
        this.serverRoute = serverRoute;
    }

    public boolean getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}
