/*
 * Contract for objects that start a share of a given link.
 */
package com.lanlevio.common.share;

public interface InMkitShare {

	void mkitShare(String shareUrl);
}
