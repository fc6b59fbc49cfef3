package com.qualerix.dynamicgallerylib;

/**
 * A gallery page for a picture taller than the screen, given at its on-screen size (the screen
 * width and the height that width gives it): it starts at the top and scrolls.
 */
public class GalleryChildLong extends GalleryChild {

    public static GalleryChildLong newInstance(String url, int position, int screenWidth, int scaledHeight, boolean fromUgc) {
        GalleryChildLong child = new GalleryChildLong();
        child.setArguments(arguments(url, position, screenWidth, scaledHeight));
        return child;
    }

    @Override
    protected boolean isLong() {
        return true;
    }
}
