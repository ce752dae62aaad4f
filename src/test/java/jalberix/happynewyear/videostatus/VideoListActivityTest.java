/*
 * Robolectric tests of the screen that lists saved videos. With no saved video it shows the
 * no-video text instead of the list. A video saved through FullScreenActivity2Test's player
 * helpers, fetched from the stub server, appears as one row, and clicking that row opens
 * VideoMediaActivity on the saved file. DownloadAdapter is also tested on its own and gives one
 * row per folder name.
 */
package jalberix.happynewyear.videostatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import jalberix.happynewyear.videostatus.Adapter.DownloadAdapter;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Test
    public void withoutTheFolderSaysThereIsNoVideo() {
        Activity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_novideo).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.video_list).getVisibility());
    }

    @Test
    public void listsAVideoSavedFromThePlayerAndPlaysIt() throws Exception {
        // Starts the stub services, replacing any earlier server, so the player can fetch the
        // catalogue video.
        TestServer.restart(TestServer.STUBS);
        // The space is written as %20 because the stub server encodes spaces that way in the video
        // URLs it hands out.
        FullScreenActivity2Test.save(FullScreenActivity2Test.player("Holi Colours", FullScreenActivity2Test.CATALOGUE + "Holi%20Colours.mp4"));

        Activity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        ListView videos = list.findViewById(R.id.video_list);
        assertEquals(1, videos.getChildCount());
        TextView name = videos.getChildAt(0).findViewById(R.id.txt_video_name);
        // The row shows the saved file name with its .mp4 extension.
        assertEquals("Holi Colours.mp4", name.getText().toString());

        shadowOf(videos).performItemClick(0);
        // Robolectric records the started intent rather than launching it, so the test builds the
        // next activity from that intent itself.
        Intent media = shadowOf(list).getNextStartedActivity();
        assertEquals("Holi Colours.mp4", media.getStringExtra("Cat_title_h"));
        Activity saved = Robolectric.buildActivity(VideoMediaActivity.class, media).setup().get();
        File video = new File(Environment.getExternalStorageDirectory(), UtillConstant.app_name + "/Holi Colours.mp4");
        // The expected path is the saved file under external storage in the app_name folder, so
        // this checks that the clicked row plays the saved file.
        assertEquals(video.getAbsolutePath(), shadowOf((VideoView) saved.findViewById(R.id.video_view)).getVideoPath());
    }

    @Test
    public void downloadAdapterShowsOneRowPerFolderName() {
        // This plain activity only supplies a context for the adapter's views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView folders = new ListView(activity);
        folders.setAdapter(new DownloadAdapter(activity, new ArrayList<>(Arrays.asList("Holi", "Diwali"))));
        // A ListView creates its child rows only during measure and layout; without these two
        // calls getChildCount would be 0. 320 by 480 leaves room for both rows.
        folders.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        folders.layout(0, 0, 320, 480);

        assertEquals(2, folders.getChildCount());
        // The row at index 1 shows the second name, so rows follow the list's order.
        assertEquals("Diwali", ((TextView) folders.getChildAt(1).findViewById(R.id.txt_fldr_title)).getText().toString());
    }
}
