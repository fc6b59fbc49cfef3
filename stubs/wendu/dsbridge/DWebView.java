// Replacement for DSBridge-Android's wendu.dsbridge.DWebView, which no registry here serves: a
// WebView with a two-way bridge between Java objects and the page's JavaScript, speaking the
// protocol of the library's page script (dsbridge.js), so pages written for it work unchanged.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page to Java: the page script calls window._dsbridge.call("namespace.method", '{"data":arg}');
 * the object added under that namespace (null or "" for none) must have a public
 * {@code @JavascriptInterface} method of that name taking one Object (the parsed data: a
 * JSONObject, JSONArray, String, number, boolean or null). The reply is '{"code":0,"data":ret}',
 * or code -1 with a message when there is no such object or method.
 *
 * Java to page: callHandler runs window._handleMessageFromNative({method, callbackId, data}) with
 * data the JSON text of the argument array; the page answers through the built-in "_dsb.returnValue"
 * with {id, data, complete}, which reaches the OnReturnValue on the main thread. Calls made before
 * the page script has said "_dsb.dsinit" (after each loadUrl or reload) wait and go out then.
 */
public class DWebView extends WebView {

    private static final String TAG = "DWebView";

    private final Map<String, Object> namespaces = new HashMap<>();
    private final Map<Integer, OnReturnValue> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Calls waiting for the page to be ready; null once it is. */
    private List<String> waiting = new ArrayList<>();
    private int callId;
    private WebChromeClient chromeClient;
    private boolean dialogBlock = true;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " _dsbridge");
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return dispatch(methodName, argStr);
            }
        }, "_dsbridge");
        addJavascriptObject(new Object() {
            @JavascriptInterface
            public void dsinit(Object ignored) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        flushWaiting();
                    }
                });
            }

            @JavascriptInterface
            public void returnValue(final Object value) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver((JSONObject) value);
                    }
                });
            }
        }, "_dsb");
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (chromeClient != null) {
                    chromeClient.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (chromeClient != null) {
                    chromeClient.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return chromeClient != null && chromeClient.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (!dialogBlock) {
                    result.confirm();
                }
                return chromeClient != null && chromeClient.onJsAlert(view, url, message, result) || !dialogBlock;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                if (!dialogBlock) {
                    result.confirm();
                }
                return chromeClient != null && chromeClient.onJsConfirm(view, url, message, result) || !dialogBlock;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (!dialogBlock) {
                    result.confirm(defaultValue);
                }
                return chromeClient != null && chromeClient.onJsPrompt(view, url, message, defaultValue, result) || !dialogBlock;
            }
        });
    }

    /** With true, the page's alert, confirm and prompt return at once instead of waiting for the user. */
    public void disableJavascriptDialogBlock(boolean disable) {
        dialogBlock = !disable;
    }

    /** Makes the object's {@code @JavascriptInterface} methods callable from the page under the namespace. */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            namespaces.put(namespace == null ? "" : namespace, object);
        }
    }

    /** Calls the page's handler registered under method with args; handler gets its return value. */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id = ++callId;
        if (handler != null) {
            handlers.put(id, handler);
        }
        JSONObject info = new JSONObject();
        try {
            JSONArray data = new JSONArray();
            if (args != null) {
                for (Object a : args) {
                    data.put(JSONObject.wrap(a));
                }
            }
            info.put("method", method);
            info.put("callbackId", id);
            info.put("data", data.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        String script = "window._handleMessageFromNative(" + info + ")";
        if (waiting != null) {
            waiting.add(script);
        } else {
            evaluateJavascript(script, null);
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        chromeClient = client;
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            waiting = new ArrayList<>();
        }
        super.loadUrl(url);
    }

    @Override
    public void reload() {
        waiting = new ArrayList<>();
        super.reload();
    }

    private void flushWaiting() {
        List<String> calls = waiting;
        waiting = null;
        if (calls != null) {
            for (String script : calls) {
                evaluateJavascript(script, null);
            }
        }
    }

    private void deliver(JSONObject reply) {
        int id = reply.optInt("id");
        OnReturnValue handler = handlers.get(id);
        if (handler != null) {
            handler.onValue(reply.has("data") ? reply.opt("data") : null);
            if (reply.optBoolean("complete", true)) {
                handlers.remove(id);
            }
        }
    }

    private String dispatch(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            String name = methodName.trim();
            int dot = name.lastIndexOf('.');
            Object target = namespaces.get(dot < 0 ? "" : name.substring(0, dot));
            String method = name.substring(dot + 1);
            if (target == null) {
                return error(ret, "no Java object for the namespace of " + name);
            }
            Object arg = null;
            if (argStr != null && !argStr.isEmpty()) {
                JSONObject args = new JSONObject(argStr);
                arg = args.has("data") ? args.get("data") : null;
            }
            if (arg == JSONObject.NULL) {
                arg = null;
            }
            Method m;
            try {
                m = target.getClass().getMethod(method, Object.class);
            } catch (NoSuchMethodException e) {
                return error(ret, "no method " + name + "(Object)");
            }
            if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                return error(ret, name + " is not a @JavascriptInterface method");
            }
            m.setAccessible(true);
            ret.put("code", 0);
            ret.put("data", JSONObject.wrap(m.invoke(target, arg)));
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName + " failed", e);
            return error(ret, "call " + methodName + " failed: " + e);
        }
        return ret.toString();
    }

    private static String error(JSONObject ret, String message) {
        Log.w(TAG, message);
        try {
            ret.put("code", -1);
            ret.put("data", message);
        } catch (JSONException ignored) {
        }
        return ret.toString();
    }
}
