/*
 * Part of the stand-in for the saschpe customtabs library: shows a page in a WebView where no browser serves
 * Custom Tabs.
 */
package saschpe.android.customtabs;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

public class WebViewFallback {

    /** Loads the uri in a WebView shown in a dialog over the calling activity. */
    public void openUri(Context context, Uri uri) {
        WebView webView = new WebView(context);
        webView.loadUrl(uri.toString());
        Dialog dialog = new Dialog(context);
        dialog.setContentView(webView);
        dialog.show();
    }
}
