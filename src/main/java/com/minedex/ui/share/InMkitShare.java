/*
 * Declares one callback, mkitShare, which receives a share id string.
 */
package com.minedex.ui.share;

public interface InMkitShare {
    void mkitShare(String shareId);
}
