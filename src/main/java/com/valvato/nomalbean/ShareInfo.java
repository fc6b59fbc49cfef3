/*
 * Counts shares for Facebook and WhatsApp; both are set together by the constructor and can be
 * changed through the setters.
 */
package com.valvato.nomalbean;

public class ShareInfo {

    /**
     * Prints both counts in a fixed order; for example, new ShareInfo(3, 5) gives
     * ShareInfo{shareCountFacebook=3, shareCountWhatsApp=5}.
     */
    @Override
    public String toString() {
        return "ShareInfo{" +
                "shareCountFacebook=" + shareCountFacebook +
                ", shareCountWhatsApp=" + shareCountWhatsApp +
                '}';
    }

    private int shareCountFacebook; //Facebook分享

    private int shareCountWhatsApp; //WhatsApp分享

    /**
     * The only constructor, so every instance starts with both counts given; negative values are
     * not rejected.
     */
    public ShareInfo(int shareCountFacebook, int shareCountWhatsApp) {
        this.shareCountFacebook = shareCountFacebook;
        this.shareCountWhatsApp = shareCountWhatsApp;
    }

    public int getShareCountFacebook() {
        return shareCountFacebook;
    }

    public void setShareCountFacebook(int shareCountFacebook) {
        this.shareCountFacebook = shareCountFacebook;
    }

    public int getShareCountWhatsApp() {
        return shareCountWhatsApp;
    }

    public void setShareCountWhatsApp(int shareCountWhatsApp) {
        this.shareCountWhatsApp = shareCountWhatsApp;
    }
}
