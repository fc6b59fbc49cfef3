package com.cjt2325.cameralibrary.model;

/**
 * A one-word message on the EventBus between the capture screens and their hosts, such as
 * "finish" (close the capture screens) or "View.GONE" (close the camera menu).
 */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
