/* Stand-in for com.xw.repo.BubbleSeekBar (not served): a seek bar over the float range [min, max] split
 * into sectionCount equal steps, built on Android's SeekBar (one SeekBar step per section). */
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class BubbleSeekBar extends FrameLayout {
    private float min = 0.0F;
    private float max = 100.0F;
    private int sectionCount = 10;
    /**
     * This stub draws no bubble, unlike the library, which shows the current value in a bubble
     * over the thumb; here the bar is a plain SeekBar, and progress moves only in whole sections.
     */
    private final SeekBar seekBar;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        seekBar.setMax(sectionCount);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int step, boolean fromUser) {
                if (fromUser && listener != null) {
                    float value = valueOf(step);
                    listener.onProgressChanged(BubbleSeekBar.this, Math.round(value), value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    float value = valueOf(bar.getProgress());
                    listener.getProgressOnActionUp(BubbleSeekBar.this, Math.round(value), value);
                    listener.getProgressOnFinally(BubbleSeekBar.this, Math.round(value), value);
                }
            }
        });
    }

    private float valueOf(int step) {
        return sectionCount == 0 ? min : min + step * (max - min) / sectionCount;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    /** Moves the thumb to the step nearest progress; tells no listener. */
    public void setProgress(float progress) {
        seekBar.setProgress(max == min ? 0 : Math.round((progress - min) * sectionCount / (max - min)));
    }

    public class ConfigBuilder {
        private float builderMin = min;
        private float builderMax = max;
        private int builderSectionCount = sectionCount;

        public ConfigBuilder min(float min) {
            builderMin = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            builderMax = max;
            return this;
        }

        public ConfigBuilder sectionCount(int sectionCount) {
            builderSectionCount = sectionCount;
            return this;
        }

        /** Applies the configuration to the bar. */
        public void build() {
            float value = valueOf(seekBar.getProgress());
            min = builderMin;
            max = builderMax;
            sectionCount = builderSectionCount;
            seekBar.setMax(sectionCount);
            setProgress(value);
        }
    }

    public interface OnProgressChangedListener {
        /** While dragging. */
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        /** When the finger lifts. */
        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        /** After the thumb has settled. */
        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }
}
