/*
 * Checks the privacy policy screen. It loads the policy URL into its WebView behind a loading
 * dialog and closes the dialog when the page finishes. When loading fails, it shows an alert
 * carrying the error description.
 */
package jalberix.happynewyear.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Privacy_Policy_activityTest {

    @Test
    public void loadsThePolicyBehindLoadingDialogAndShowsLoadErrors() {
        Activity privacy = Robolectric.buildActivity(Privacy_Policy_activity.class).setup().get();
        WebView webview = privacy.findViewById(R.id.webview);
        assertEquals(JalbeRix_Const.PRIVACY_POLICY, shadowOf(webview).getLastLoadedUrl());
        // The latest dialog is read right after setup, so it is the one the screen opened while
        // loading.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // The WebView engine's part: it reports the page's end, then an error.
        WebViewClient client = shadowOf(webview).getWebViewClient();
        client.onPageFinished(webview, JalbeRix_Const.PRIVACY_POLICY);
        assertFalse(loading.isShowing());

        // This uses the older error callback, which passes the description and URL as strings; the
        // alert's message must be that description unchanged.
        client.onReceivedError(webview, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", JalbeRix_Const.PRIVACY_POLICY);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals("Error", shadowOf(error).getTitle().toString());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", shadowOf(error).getMessage().toString());
    }
}
