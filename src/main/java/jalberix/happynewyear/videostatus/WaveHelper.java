/*
 * Builds one AnimatorSet that drives a WaveView through its setters. The shift ratio runs from 0
 * to 1 linearly every second, forever, while the amplitude ratio swings between 0.05 and 0.12. The
 * set is built once in the constructor; start runs it and cancel ends it.
 */
package jalberix.happynewyear.videostatus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates a WaveView: the wave moves sideways without end while its height rises and falls.
 */
public class WaveHelper {
    private WaveView mWaveView;
    private AnimatorSet mAnimatorSet;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
        initAnimation();
    }

    public void start() {
        mAnimatorSet.start();
    }

    public void cancel() {
        mAnimatorSet.end();
    }

    private void initAnimation() {
        List<Animator> animators = new ArrayList<>();

        // The property is set by name, so the view must keep a public setWaveShiftRatio. The view
        // adds the shift to x/width inside a full 2π turn, so jumping from 1 back to 0 draws the
        // same frame and the loop shows no jump.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(mWaveView, "amplitudeRatio", 0.05f, 0.12f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE makes each 2000 ms pass go up and the next go down, so one full rise and fall
        // takes 4000 ms.
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(2000);
        animators.add(amplitudeAnim);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
    }
}
