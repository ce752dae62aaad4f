/*
 * Checks the screen that follows home. It prefetches the catalogue into the shared list, shows the
 * native ad's load error text and closes on back. Its start button opens the video list when
 * online and a no-internet dialog when not, and My Download opens the saved videos. Each test
 * restarts the stub server, empties the shared list and starts the screen.
 */
package jalberix.happynewyear.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

import jalberix.happynewyear.videostatus.Model.Model;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private Activity start;

    @Before
    public void open() throws Exception {
        TestServer.restart(TestServer.STUBS);
        Model.setArrVideoStatus(new ArrayList<>());
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void prefetchesTheCatalogueAndShowsTheNativeAdFailure() throws Exception {
        TestServer.awaitFetches();
        ArrayList<Model> videos = Model.getArrVideoStatus();
        // The stub catalogue holds three videos, with Diwali Lights first.
        assertEquals(3, videos.size());
        assertEquals("Diwali Lights", videos.get(0).getVideo_title());

        LinearLayout nativeAd = start.findViewById(R.id.nativeAdLayout);
        // When the native ad fails, the first child of its layout is a text view holding the error
        // message.
        assertEquals("Error while loading Native Ad", ((TextView) nativeAd.getChildAt(0)).getText().toString());

        start.findViewById(R.id.lin_back).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void startButtonOpensTheVideosOrTheNoInternetDialog() {
        // Robolectric starts with a connected network, so the first tap opens the list.
        start.findViewById(R.id.start_activity).performClick();
        assertEquals(SongsListActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager connectivity = (ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and wifi are marked disconnected, so neither network type counts as online.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        start.findViewById(R.id.start_activity).performClick();
        assertNull(shadowOf(start).getNextStartedActivity());
        Dialog noInternet = ShadowDialog.getLatestDialog();
        assertTrue(noInternet.isShowing());
        noInternet.findViewById(R.id.btn_try_again).performClick();
        assertFalse(noInternet.isShowing());
    }

    @Test
    public void myDownloadOpensTheSavedVideos() {
        start.findViewById(R.id.my_download).performClick();
        assertEquals(VideoListActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
