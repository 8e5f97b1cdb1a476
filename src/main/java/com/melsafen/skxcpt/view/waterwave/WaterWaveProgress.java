/*
 * Draws a round progress gauge: a pale disc, a water fill with a wavy top whose height follows a 0
 * to 100 progress value, an outline ring and centred text. setProgress and setCotent store their
 * values and invalidate. animateWave starts an endless animator that advances the wave's phase and
 * redraws on each frame. Detaching from the window cancels the animator and clears it, so a later
 * animateWave can start a new one. onDraw derives every size from the smaller side of the view.
 */
package com.melsafen.skxcpt.view.waterwave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆形水波进度: 水面高度为进度(百分比)，中间显示文字，animateWave() 让水波流动
 */
public class WaterWaveProgress extends View {

    private int mProgress;
    private String mContent;
    /**
     * Phase of the sine wave in radians, from 0 to 2π, written by the animator.
     */
    private float mPhase;
    /**
     * Non-null only while an animation is running, which is what stops animateWave from starting a
     * second one.
     */
    private ValueAnimator mAnimator;

    private Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mClipPath = new Path();
    private Path mWavePath = new Path();

    public WaterWaveProgress(Context context) {
        this(context, null);
    }

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(0xFFE3F2FD);
        mWavePaint.setColor(0xFF64B5F6);
        mRingPaint.setColor(0xFF1E88E5);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke, converted to pixels.
        mRingPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mTextPaint.setColor(0xFF0D47A1);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param percent 水面高度 0-100
     */
    public void setProgress(int percent) {
        mProgress = percent;
        invalidate();
    }

    /**
     * @param text 中间显示的文字
     */
    public void setCotent(String text) {
        mContent = text;
        invalidate();
    }

    /**
     * 开始水波动画(已在运行时不重复开始)
     */
    public void animateWave() {
        if (mAnimator != null) {
            return;
        }
        // One full period every 2000 ms, linear and repeating. Because the sine repeats at 2π,
        // each restart continues the wave without a visible jump.
        mAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        mAnimator.setDuration(2000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 100 dp. resolveSize uses an exact spec as given and caps the
        // preferred size under an at-most spec.
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        if (r <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, r, mBgPaint);

        // 水面: 进度越大水面越高，正弦波随 mPhase 移动
        float level = cy + r - 2 * r * mProgress / 100f;
        // With r = 100 and progress 25, the water line above sits at cy + 50, and the wave swings
        // r/12 ≈ 8.3 px either side of it.
        float amplitude = r / 12f;
        float left = cx - r;
        mWavePath.reset();
        mWavePath.moveTo(left, cy + r);
        // Samples every 2 px across the diameter. The argument π(x − left)/r runs from 0 to 2π
        // over the width, so exactly one wave spans the circle, shifted sideways by mPhase.
        for (float x = left; x <= cx + r; x += 2) {
            mWavePath.lineTo(x, level + amplitude * (float) Math.sin(Math.PI * (x - left) / r + mPhase));
        }
        // Closing the path down to the bottom edge fills the region below the wave. The circle
        // clip then trims it to the disc.
        mWavePath.lineTo(cx + r, cy + r);
        mWavePath.close();
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        canvas.drawPath(mWavePath, mWavePaint);
        canvas.restore();

        // The radius is reduced by half the stroke width so the ring stays inside the view bounds.
        canvas.drawCircle(cx, cy, r - mRingPaint.getStrokeWidth() / 2, mRingPaint);

        if (mContent != null) {
            // The text size is 0.4 of the radius, so the text scales with the view.
            mTextPaint.setTextSize(r * 0.4f);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Font ascent is negative, so subtracting the mean of ascent and descent puts the
            // text's visual middle on cy.
            canvas.drawText(mContent, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }
}
