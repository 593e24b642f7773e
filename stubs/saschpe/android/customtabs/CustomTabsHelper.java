/*
 * Stand-in for the saschpe customtabs library, which no package registry here serves: only the members that the
 * app calls, written from its calls.
 */
package saschpe.android.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

public final class CustomTabsHelper {

    private static final String EXTRA_KEEP_ALIVE = "android.support.customtabs.extra.KEEP_ALIVE";

    private CustomTabsHelper() {
    }

    /** Asks the browser to keep this app alive while the tab shows, by binding to KeepAliveService. */
    public static void addKeepAliveExtra(Context context, Intent intent) {
        intent.putExtra(EXTRA_KEEP_ALIVE,
                new Intent().setClassName(context.getPackageName(), KeepAliveService.class.getName()));
    }

    /** Opens the uri in a Custom Tab of the default browser when it serves them, else hands it to the fallback. */
    public static void openCustomTab(Context context, CustomTabsIntent customTabsIntent, Uri uri,
                                     WebViewFallback fallback) {
        String packageName = CustomTabsClient.getPackageName(context, null);
        if (packageName != null) {
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(context, uri);
        } else if (fallback != null) {
            fallback.openUri(context, uri);
        }
    }
}
