/*
 * Checks the streaming player. It shows the title and streams the catalogue URL. Save downloads
 * the file into a folder on external storage and opens the saved-video screen. A title that climbs
 * out of that folder, or a video the stub server lacks, fails with a toast. Each test restarts the
 * stub server.
 */
package jalberix.happynewyear.videostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FullScreenActivity2Test {
    /**
     * The base URL of one catalogue folder on the stub server; the space in the folder name is
     * percent-encoded as %20.
     */
    static final String CATALOGUE = "http://videostatus.example/videostatus_adservice/catalogue/All%20Festival%20Video4/";

    @Before
    public void serve() throws Exception {
        TestServer.restart(TestServer.STUBS);
    }

    /**
     * These are the extras the player reads: the title under Song_title and the streaming URL
     * under Video_url.
     */
    static Activity player(String title, String url) {
        Intent intent = new Intent().putExtra("Song_title", title).putExtra("Video_url", url);
        return Robolectric.buildActivity(FullScreenActivity2.class, intent).setup().get();
    }

    /** Taps Save, waits for the download and opens the saved-video screen that it starts. */
    static Activity save(Activity player) throws Exception {
        // lin_next is the Save control. The download runs in the background, so the test waits for
        // fetches before looking for the screen it started.
        player.findViewById(R.id.lin_next).performClick();
        TestServer.awaitFetches();
        Intent saved = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoMediaActivity.class.getName(), saved.getComponent().getClassName());
        return Robolectric.buildActivity(VideoMediaActivity.class, saved).setup().get();
    }

    @Test
    public void playsTheVideoAndSavesItForTheSavedVideoScreen() throws Exception {
        Activity player = player("Holi Colours", CATALOGUE + "Holi%20Colours.mp4");
        assertEquals("Holi Colours", ((TextView) player.findViewById(R.id.txt_title)).getText().toString());
        VideoView video = player.findViewById(R.id.full_video_view);
        assertEquals(CATALOGUE + "Holi%20Colours.mp4", shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        Activity saved = save(player);
        // The file is named after the title, space included, and not after the encoded URL, so
        // Holi%20Colours.mp4 is saved as Holi Colours.mp4.
        File file = new File(Environment.getExternalStorageDirectory(), "Holi Video Status/Holi Colours.mp4");
        // The saved bytes must match the stub file exactly, so the download was written whole.
        assertArrayEquals(Files.readAllBytes(TestServer.STUBS.resolve("catalogue/All Festival Video4/Holi Colours.mp4")),
                Files.readAllBytes(file.toPath()));
        assertEquals("Holi Colours", ((TextView) saved.findViewById(R.id.txt_title)).getText().toString());
        VideoView savedVideo = saved.findViewById(R.id.video_view);
        // The paths are compared in canonical form because the saved-video screen may receive an
        // equivalent path spelled differently.
        assertEquals(file.getCanonicalPath(), new File(shadowOf(savedVideo).getVideoPath()).getCanonicalPath());
        assertEquals(ShadowVideoView.START, shadowOf(savedVideo).getCurrentVideoState());

        saved.findViewById(R.id.lin_back).performClick();
        player.findViewById(R.id.lin_back).performClick();
        assertTrue(saved.isFinishing());
        assertTrue(player.isFinishing());
    }

    @Test
    public void reportsARefusedTitleOrAMissingVideoWithoutOpeningTheSavedScreen() throws Exception {
        // These are the two failing cases: "../x" would resolve to x.mp4 one folder up, outside
        // the app's folder, and Gone.mp4 has no stub file.
        for (Activity player : new Activity[] {player("../x", CATALOGUE + "Holi%20Colours.mp4"),
                player("Gone", CATALOGUE + "Gone.mp4")}) {
            player.findViewById(R.id.lin_next).performClick();
            TestServer.awaitFetches();
            assertNull(shadowOf(player).getNextStartedActivity());
            assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        }
        // Neither case may leave a file behind, either at the escaped location or inside the
        // folder.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "x.mp4").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Holi Video Status/Gone.mp4").exists());
    }
}
