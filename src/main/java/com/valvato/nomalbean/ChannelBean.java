/*
 * Carries one channel's settings as plain values: a numeric id, the title and icon shown for it,
 * two int selectors and a read-only flag. It holds no logic; each getter returns what its setter
 * stored, and the int and boolean fields default to 0 and false when unset.
 */
package com.valvato.nomalbean;

/**
 * One channel of the channel config. showType and serverRoute pick how and from where the channel
 * list is loaded.
 */
public class ChannelBean {

    private int id;
    private String title;
    private String icon;
    /**
     * A plain int code; its values are compared elsewhere and are not checked here.
     */
    private int showType;
    private int serverRoute;
    private boolean readOnly;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}
