/*
 * A custom view that fills its lower half with two coloured sine waves, the back one a quarter
 * wave ahead of the front one. The waves can be clipped to a circle and outlined by a border. Each
 * setter stores its value and invalidates the view, so onDraw reads the current shift and
 * amplitude on the next frame. WaveHelper drives both ratios through these setters.
 */
package jalberix.happynewyear.videostatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws two sine waves, one behind the other, filling the lower half of a square or a circle.
 * WaveHelper moves them by changing the shift and amplitude ratios.
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    /**
     * The fraction of the height lying above the waves' middle line; 0.5 puts that line halfway
     * down.
     */
    private static final float WATER_LEVEL_RATIO = 0.5f;

    private float mWaveShiftRatio = 0f;
    private float mAmplitudeRatio = 0.05f;
    private int mBehindWaveColor = Color.LTGRAY;
    private int mFrontWaveColor = Color.GRAY;
    private ShapeType mShapeType = ShapeType.CIRCLE;

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        mAmplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setBorder(int width, int color) {
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(width);
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindWaveColor = behindWaveColor;
        mFrontWaveColor = frontWaveColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The radius comes from the shorter side, so a 300 by 200 view gets a circle of radius 100
        // that fits inside it.
        float radius = Math.min(width, height) / 2f;
        canvas.save();
        if (mShapeType == ShapeType.CIRCLE) {
            mPath.reset();
            // The clip is applied to the canvas at once, so drawWave can reset and reuse mPath
            // afterwards. restore removes the clip before the border is drawn.
            mPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
            canvas.clipPath(mPath);
        }
        // A shift of 0.25 is a quarter wavelength, so the back wave peaks where the front wave
        // crosses its middle line.
        drawWave(canvas, width, height, mBehindWaveColor, mWaveShiftRatio + 0.25f);
        drawWave(canvas, width, height, mFrontWaveColor, mWaveShiftRatio);
        canvas.restore();

        float border = mBorderPaint.getStrokeWidth();
        // A new Paint has stroke width 0, so no border is drawn until setBorder gives a positive
        // width.
        if (border > 0) {
            if (mShapeType == ShapeType.CIRCLE) {
                // The shape is inset by half the stroke so the whole border line falls inside the
                // view.
                canvas.drawCircle(width / 2f, height / 2f, radius - border / 2f, mBorderPaint);
            } else {
                canvas.drawRect(border / 2f, border / 2f, width - border / 2f, height - border / 2f, mBorderPaint);
            }
        }
    }

    private void drawWave(Canvas canvas, int width, int height, int color, float shift) {
        // Example: a height of 200 and an amplitude ratio of 0.05 give a middle line at y 100 and
        // a wave running between y 90 and y 110.
        float level = height * (1 - WATER_LEVEL_RATIO);
        float amplitude = height * mAmplitudeRatio;
        mPath.reset();
        mPath.moveTo(0, height);
        // The curve is sampled every 2 px, starting from the bottom-left corner. At x = width/4
        // with shift 0 the angle is π/2 and sin is 1, so that point sits one amplitude below the
        // line, since y grows downward. The closing lineTo to the bottom-right corner seals the
        // fill even when width is odd and x stops one short.
        for (int x = 0; x <= width; x += 2) {
            double angle = 2 * Math.PI * ((float) x / width + shift);
            mPath.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        mPath.lineTo(width, height);
        mPath.close();
        mWavePaint.setColor(color);
        canvas.drawPath(mPath, mWavePaint);
    }
}
