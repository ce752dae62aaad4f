/*
 * Checks the video list. With the shared catalogue emptied, it fetches the catalogue behind a
 * Loading dialog and fills a grid whose cells show titles and a placeholder thumbnail. A tapped
 * cell opens the player. The screen also closes its dialog when it is destroyed before the fetch
 * has run.
 */
package jalberix.happynewyear.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import jalberix.happynewyear.videostatus.Model.Model;

@RunWith(RobolectricTestRunner.class)
public class SongsListActivityTest {

    @Test
    public void fetchesTheCatalogueBehindLoadingIntoAGridWhoseCellsOpenThePlayer() throws Exception {
        TestServer.restart(TestServer.STUBS);
        // Starting from an empty shared list means the grid can only hold what this fetch returns.
        Model.setArrVideoStatus(new ArrayList<>());
        Activity songs = Robolectric.buildActivity(SongsListActivity.class).setup().get();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(loading).getMessage().toString());

        TestServer.awaitFetches();
        assertFalse(loading.isShowing());
        RecyclerView grid = songs.findViewById(R.id.list_of_songs);
        assertEquals(3, grid.getChildCount());
        // The first and third cells have equal tops, so all three sit in one row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        TextView title = grid.getChildAt(1).findViewById(R.id.txt_songs_title);
        assertEquals("Holi Colours", title.getText().toString());
        ImageView thumbnail = grid.getChildAt(1).findViewById(R.id.img_icon);
        // The thumbnail still shows the noimg resource, which the test reads back through the
        // drawable's source id.
        assertEquals(R.drawable.noimg, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());

        grid.getChildAt(1).performClick();
        Intent player = shadowOf(songs).getNextStartedActivity();
        assertEquals(FullScreenActivity2.class.getName(), player.getComponent().getClassName());
        assertEquals("Holi Colours", player.getStringExtra("Song_title"));
        // The player gets the URL of the second entry in the shared list, so grid order follows
        // list order.
        assertEquals(Model.getArrVideoStatus().get(1).getVideo_url(), player.getStringExtra("Video_url"));
    }

    /** The fetch waits behind a held task until the activity is gone, as on a rotation mid-load. */
    @Test
    public void closesItsLoadingDialogWhenDestroyedMidFetch() throws Exception {
        TestServer.restart(TestServer.STUBS);
        Model.setArrVideoStatus(new ArrayList<>());
        CountDownLatch rotated = new CountDownLatch(1);
        // AsyncTask's default executor runs tasks one at a time, so this held task blocks the
        // screen's fetch until the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                rotated.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        ActivityController<SongsListActivity> songs = Robolectric.buildActivity(SongsListActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        songs.pause().stop().destroy();
        // This is read before the latch opens, so it shows the state right after destroy, while
        // the fetch still has not run.
        boolean leaked = loading.isShowing();
        rotated.countDown();
        // The fetch is drained before the assertion so it cannot spill into the next test.
        TestServer.awaitFetches();
        assertFalse(leaked);
    }
}
