/*
 * Checks the exit screen. The home screen opens it on back, and its app grid fills from stored or
 * fetched data. Back on the exit screen does nothing, Yes closes it along with the home screen,
 * and No closes only the exit screen. Each test restarts the stub server with the stub files and
 * sets up Picasso's provider.
 */
package jalberix.happynewyear.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdViewExitActivityTest {

    @Before
    public void serve() throws Exception {
        TestServer.restart(TestServer.STUBS);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void backOnHomeOpensExitScreenWhoseYesClosesHomeToo() throws Exception {
        Activity home = TapToStartActivityTest.launch();
        TestServer.awaitFetches();

        home.onBackPressed();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AdViewExitActivity.class.getName(), next.getComponent().getClassName());
        Activity exit = Robolectric.buildActivity(AdViewExitActivity.class, next).setup().get();
        // Runs pending main-thread work so the grid is laid out before its children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, ((RecyclerView) exit.findViewById(R.id.ad_exit_recycle_view)).getChildCount());

        exit.onBackPressed();
        // Back is absorbed here: the screen must stay open until Yes or No is chosen.
        assertFalse(exit.isFinishing());

        exit.findViewById(R.id.btnyes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitScreenFetchesItsAppsWhenNoneAreStoredAndNoClosesOnlyIt() throws Exception {
        // The stored exit list is emptied, so the six apps can only come from the screen's own
        // fetch.
        TapToStartActivity.AdData.setArrAdDataExit(new ArrayList<>());
        Activity exit = Robolectric.buildActivity(AdViewExitActivity.class).setup().get();
        TestServer.awaitFetches();
        assertEquals(6, ((RecyclerView) exit.findViewById(R.id.ad_exit_recycle_view)).getChildCount());

        exit.findViewById(R.id.btnno).performClick();
        assertTrue(exit.isFinishing());
        // No closes the screen without sending any broadcast.
        assertTrue(shadowOf(exit).getBroadcastIntents().isEmpty());
    }
}
