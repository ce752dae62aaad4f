package jalberix.happynewyear.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TapToStartActivityTest {

    /** Starts the app as Android does, from the launcher intent of the manifest. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> home = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(home, intent).setup().get();
    }

    @Test
    public void launcherOpensHomeWithTwoMovingWaveButtons() throws Exception {
        // Frames run only as the clock moves, so the endless waves can be watched.
        ShadowChoreographer.setPaused(true);
        Activity home = launch();
        assertEquals(TapToStartActivity.class, home.getClass());

        assertWaveButton(home, R.id.lin_start, R.id.wave_start, "Tap to Start");
        assertWaveButton(home, R.id.lin_more, R.id.wave_more, "More");
    }

    private static void assertWaveButton(Activity home, int buttonId, int waveId, String word) {
        ArrayList<View> words = new ArrayList<>();
        home.findViewById(buttonId).findViewsWithText(words, word, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, words.size());

        WaveView wave = home.findViewById(waveId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float before = wave.getWaveShiftRatio();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotEquals(before, wave.getWaveShiftRatio(), 0f);
    }
}
