// Replacement for DSBridge-Android's wendu.dsbridge.OnReturnValue, which no registry here
// serves: receives what a page's JavaScript handler returned to DWebView.callHandler.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
