package com.minedex.bean;

/** A system message of the show; ids rise, so a client shows each id once. */
public class MessageInfo {
    private int id;
    private String body;

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }
}
