package com.qualerix.dynamicgallerylib.bus;

/**
 * A gallery page's message to the gallery over RxBus: "offset" with how far the page's picture
 * scrolled, "finish" to close the gallery.
 */
public class GalleryEvent {
    private final String type;
    private final int value;

    public GalleryEvent(String type, int value) {
        this.type = type;
        this.value = value;
    }

    public GalleryEvent(String type) {
        this(type, 0);
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
