/*
 * Bridge object whose @JavascriptInterface methods page JavaScript can call once it is added to a
 * WebView. Each method passes its call and argument unchanged to a JSCallback. setCallback must
 * run before the page calls in, because every bridge method dereferences the callback directly.
 */
package com.ixrovo.web.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class AwardWebJS2Java {

    private Context context;
    /**
     * Null until setCallback runs or the field is assigned directly.
     */
    public JSCallback callback;

    public AwardWebJS2Java() {
    }

    public AwardWebJS2Java(Context context) {
        this.context = context;
    }

    public void setCallback(JSCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void backButtonClicked() {
        // Bridge methods run on the WebView's JavaScript thread, not the main thread, so
        // implementations that touch views must switch threads.
        callback.backButtonClicked();
    }

    @JavascriptInterface
    public void checkInClicked() {
        callback.checkInCallBack();
    }

    @JavascriptInterface
    public void fillInviteCode(String code) {
        callback.fillInviteCode(code);
    }

    @JavascriptInterface
    public void gotoWithDraw() {
        callback.gotoWithDraw();
    }

    @JavascriptInterface
    public void gotoExchangeRecord() {
        callback.gotoExchangeRecord();
    }

    @JavascriptInterface
    public void shareWithType(int type) {
        callback.shareWithType(type);
    }

    @JavascriptInterface
    public void clickToBuyProduct(String productId) {
        callback.clickToBuyProduct(productId);
    }

    /**
     * Receives the page events, one method per bridge method; checkInClicked maps to
     * checkInCallBack.
     */
    public interface JSCallback {

        void backButtonClicked();

        void checkInCallBack();

        void fillInviteCode(String inviteCode);

        void gotoWithDraw();

        void gotoExchangeRecord();

        void clickToBuyProduct(String productId);

        void shareWithType(int type);
    }
}
