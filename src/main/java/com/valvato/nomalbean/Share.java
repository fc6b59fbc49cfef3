package com.valvato.nomalbean;

/**
 * Answer of the share endpoints. id is the short link to share.
 */
public class Share {

    public String id;

    public String getShortUrl() {
        return id;
    }
}
