/*
 * Checks the launcher's home screen. launch starts the app the way Android does and is shared with
 * other tests. The tests cover the stored screen width and storage permission request, and the two
 * wave buttons that keep moving. They also cover the buttons to the start screen and store page,
 * the six-app promo grid with its store links and web fallback, the privacy link, the one-time
 * download count and an empty promo list. Each test restarts the stub server, keeping the handle
 * to query what it received, and sets up Picasso's provider.
 */
package jalberix.happynewyear.videostatus;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TapToStartActivityTest {
    /**
     * The handle to the restarted server, used to ask how many download counts it received.
     */
    private StubServer server;

    @Before
    public void serve() throws Exception {
        server = TestServer.restart(TestServer.STUBS);
        // The host's part: Android creates the manifest's providers at start, Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Starts the app as Android does, from the launcher intent of the manifest. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is resolved from the manifest, so the test follows whichever activity the
        // launcher entry names.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class named by the resolved component is loaded and narrowed to Activity so
        // Robolectric can build it.
        Class<? extends Activity> home = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(home, intent).setup().get();
    }

    @Test
    public void launcherOpensHomeWithTwoMovingWaveButtons() throws Exception {
        // Frames run only as the clock moves, so the endless waves can be watched.
        ShadowChoreographer.setPaused(true);
        Activity home = launch();
        assertEquals(TapToStartActivity.class, home.getClass());
        // The home screen stores the display width under screenWidth; the default of 0 would only
        // appear if nothing had been written.
        assertEquals(home.getResources().getDisplayMetrics().widthPixels,
                PreferenceManager.getDefaultSharedPreferences(home).getInt("screenWidth", 0));
        // Write and read are requested together in one request, with write first.
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);

        assertWaveButton(home, R.id.lin_start, R.id.wave_start, "Tap to Start");
        assertWaveButton(home, R.id.lin_more, R.id.wave_more, "More");
    }

    private static void assertWaveButton(Activity home, int buttonId, int waveId, String word) {
        ArrayList<View> words = new ArrayList<>();
        // Exactly one view inside the button holds the word, so each label appears once.
        home.findViewById(buttonId).findViewsWithText(words, word, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, words.size());

        WaveView wave = home.findViewById(waveId);
        // The first 100 ms lets the animation start. The shift cycles from 0 to 1 every 1000 ms,
        // so the next 100 ms moves it by about 0.1. The delta of 0 then requires any change at
        // all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float before = wave.getWaveShiftRatio();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotEquals(before, wave.getWaveShiftRatio(), 0f);
    }

    @Test
    public void buttonsOpenStartScreenAndStorePage() throws Exception {
        Activity home = launch();
        TestServer.awaitFetches();

        home.findViewById(R.id.lin_start).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // More and See All lead to the same store link.
        for (int id : new int[] {R.id.lin_more, R.id.lin_see_all}) {
            home.findViewById(id).performClick();
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(JalbeRix_Const.SHARE_APP, store.getDataString());
        }
    }

    @Test
    public void promoGridShowsTheSixAppsOfTheServiceAndOpensTheirStorePage() throws Exception {
        Activity home = launch();
        TestServer.awaitFetches();

        // Each line of the stub file is one app, with its name before the first tab.
        List<String> apps = Files.readAllLines(TestServer.STUBS.resolve("promo/apps.tsv"));
        RecyclerView grid = home.findViewById(R.id.ad_recycle_view);
        assertEquals(6, grid.getChildCount());
        for (int i = 0; i < 6; i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.appname);
            assertEquals(apps.get(i).split("\t")[0], name.getText().toString());
        }
        // The first and third cells share a row and the fourth starts lower, so each row holds
        // three cells.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertTrue(grid.getChildAt(3).getTop() > grid.getChildAt(0).getTop());

        grid.getChildAt(4).performClick();
        // Activity checking is still off here, so the market link counts as started even though
        // nothing handles it.
        assertEquals("market://details?id=com.example.rangoli", shadowOf(home).getNextStartedActivity().getDataString());

        // Where nothing handles market:, the store's web page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Only this web intent is given a handler. Once checking is on, the first cell's market
        // link finds no handler, and the screen opens this web page instead.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.coloursplash"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        grid.getChildAt(0).performClick();
        assertEquals(web.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());

        home.findViewById(R.id.txt_start_privacy).performClick();
        assertEquals(Privacy_Policy_activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadCountIsPostedOnTheFirstLaunchOnly() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        launch();
        TestServer.awaitFetches();
        // The first launch posts the package's download count to the server once.
        assertEquals(1, server.downloadCount(app));

        launch();
        TestServer.awaitFetches();
        // A second launch within the same test, with the app's data kept, posts nothing more.
        assertEquals(1, server.downloadCount(app));
    }

    @Test
    public void promoServiceWithoutAppsLeavesHomeWithoutGrid() throws Exception {
        // A stub folder whose promo file is empty serves a promo service that lists no apps.
        Path empty = Files.createTempDirectory("stubs");
        Files.createDirectories(empty.resolve("promo"));
        Files.write(empty.resolve("promo/apps.tsv"), new byte[0]);
        TestServer.restart(empty);
        // The stored start list is emptied, so the grid can only come from this empty service.
        TapToStartActivity.AdData.setArrAdDataStart(new ArrayList<>());

        Activity home = launch();
        TestServer.awaitFetches();

        RecyclerView grid = home.findViewById(R.id.ad_recycle_view);
        // With no apps the grid gets no adapter at all, and the screen stays open.
        assertNull(grid.getAdapter());
        assertFalse(home.isFinishing());
    }
}
