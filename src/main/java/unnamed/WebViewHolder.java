package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Holds the one WebView of the process that shows the chat widget page, so the page and its chat
 * connection outlive each widget activity. Must be first reached on the main thread.
 */
public class WebViewHolder {

    private static WebViewHolder sInstance;

    private final WebView mWebView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private WebViewHolder(Context context) {
        mWebView = new WebView(context);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // An interface is seen only by pages loaded after it was added, so it comes before loadUrl.
        mWebView.addJavascriptInterface(WidgetEventBridge.getInstance(context), WidgetEventBridge.INTERFACE_NAME);
        // A fresh page has not reported itself loaded yet.
        new VisitorStore(context).setWidgetLoaded(false);
        String url = ChatManager.getServerUrl(context) + "/widget";
        HFCLog.log("WebViewHolder --->>> loading " + url);
        mWebView.loadUrl(url);
    }

    public static synchronized WebViewHolder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WebViewHolder(context.getApplicationContext());
        }
        return sInstance;
    }

    public WebView getWebView() {
        return mWebView;
    }
}
