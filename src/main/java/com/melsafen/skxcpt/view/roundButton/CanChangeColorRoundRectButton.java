/*
 * A custom View that paints a rounded-rectangle button with centred text and a small colour bar
 * just left of the text, all drawn in onDraw. Styled attributes set the accent colour, which
 * corners are rounded, the text size, the radius and the text, with fallbacks for missing values.
 * setSelected swaps white and the accent colour between the background shape and the text.
 * setChange_color reapplies that state so a new colour shows at once, while the bar always keeps
 * the accent colour.
 */
package com.melsafen.skxcpt.view.roundButton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.utils.PixelUtil;

/**
 * 可变颜色,有下标的button
 */
public class CanChangeColorRoundRectButton extends View {
    private Paint paintBackground;
    private Paint paintText;
    private Paint paintMark;
    /**
     * 变化颜色
     */
    private int change_color;
    /**
     * 0 -左边圆角
     * 1-右边圆角
     * 2-无圆角
     */
    private int roundrect_type;
    /**
     * 文字大小
     */
    private int text_size;
    /**
     * 圆角半径
     */
    private int redius;
    /**
     * 文字
     */
    private String text;

    ShapeDrawable mDrawables;
    /**
     * 是否选中
     */
    private boolean isSelect = false;

    public CanChangeColorRoundRectButton(Context context) {
        this(context, null);
    }

    public CanChangeColorRoundRectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Missing or non-positive attributes fall back to defaults: a radius of 20 px, a text size
     * from the d15 dimension, and an empty text so drawText and measureText never get null.
     */
    public CanChangeColorRoundRectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.CanChangeColorRoundRectButton
                , defStyleAttr, 0);
        change_color = style.getColor(R.styleable.CanChangeColorRoundRectButton_ccrb_change_color, Color.BLUE);
        roundrect_type = style.getInt(R.styleable.CanChangeColorRoundRectButton_ccrb_roundrect_type, 0);
        text_size = style.getDimensionPixelOffset(R.styleable.CanChangeColorRoundRectButton_ccrb_text_size, 0);
        redius = style.getInteger(R.styleable.CanChangeColorRoundRectButton_ccrb_radius, 0);
        text = style.getString(R.styleable.CanChangeColorRoundRectButton_ccrb_text);
        if (redius <= 0) {
            redius = 20;
        }
        if (text_size <= 0) {
            text_size = getResources().getDimensionPixelSize(R.dimen.d15);
        }
        if (text==null){
            text="";
        }
        paintBackground = new Paint();
        paintBackground.setAntiAlias(true);
        paintBackground.setStyle(Paint.Style.FILL);
        paintBackground.setColor(Color.parseColor("#ffffff"));
        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setColor(change_color);
        paintText.setTextSize(text_size);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintMark = new Paint();
        paintMark.setAntiAlias(true);
        paintMark.setColor(change_color);

        // RoundRectShape takes x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. Type 0 rounds the left pair and type 1 the right pair; any unknown
        // type keeps square corners.
        float[] outer_r = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        switch (roundrect_type) {
            case 0:
                outer_r = new float[]
                        {redius, redius, 0, 0, 0, 0, redius, redius
                        };
                break;
            case 1:
                outer_r = new float[]
                        {0, 0, redius, redius,
                                redius, redius, 0, 0
                        };
                break;
            case 2:
                outer_r = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
                break;
        }
        // The shape is built once here, so changing roundrect_type or redius later has no visible
        // effect.
        mDrawables = new ShapeDrawable(new RoundRectShape(outer_r, null, null));
        mDrawables.getPaint().setColor(Color.parseColor("#ffffff"));
        //回收TypedArray
        style.recycle();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Returns 500 px only when the spec is UNSPECIFIED. Under wrap_content (AT_MOST) the view
     * takes all the space offered, not a size based on its text.
     */
    private int measureWidth(int measureSpec) {
        int result = 500;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 500;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        mDrawables.getPaint().setAntiAlias(true);
        mDrawables.setBounds(0 + 0, 0, 0 + width, 0 + height);
        mDrawables.draw(canvas);

        RectF rectF = new RectF(0, 0, width, height);
        Paint.FontMetricsInt fm = paintText.getFontMetricsInt();
        // Centres the glyph box vertically. With height 100, fm.top -40 and fm.bottom 10, the
        // baseline is (100 - 10 + 40) / 2 = 65, so the glyphs span 25 to 75 around the centre at
        // 50.
        int baseline = ((int) rectF.bottom + (int) rectF.top - fm.bottom - fm.top) / 2;
        canvas.drawText(text, rectF.centerX(), baseline, paintText);
        float textWidth = paintText.measureText(text, 0, text.length());
        // The bar is 4 dp wide and ends 5 dp left of the text. Vertically it mirrors the baseline
        // about the centre and extends 2 dp past it; with centre 50 and baseline 65 it spans 35 -
        // 2dp to 65 + 2dp. The drawable bounds match rectF, so both centerX calls agree.
        RectF mark = new RectF(mDrawables.getBounds().centerX() - textWidth / 2 - PixelUtil.dp2px(9f, getContext()),
                rectF.centerY() - (baseline - rectF.centerY()) - PixelUtil.dp2px(2f, getContext()),
                rectF.centerX() - textWidth / 2 - PixelUtil.dp2px(5f, getContext()),
                baseline + PixelUtil.dp2px(2f, getContext()));
        canvas.drawRect(mark,paintMark);

    }

    public int getChange_color() {
        return change_color;
    }

    /**
     * Routing through setSelected recolours the text or background for the current state and also
     * triggers the redraw.
     */
    public void setChange_color(int change_color) {
        this.change_color = change_color;
        paintMark.setColor(change_color);
        setSelected(isSelect);
    }

    /**
     * Selected gives an accent-coloured background with white text; unselected gives a white
     * background with accent text.
     */
    @Override
    public void setSelected(boolean selected) {
        isSelect = selected;
        if (isSelect) {
            mDrawables.getPaint().setColor(change_color);
            paintText.setColor(Color.parseColor("#ffffff"));
        } else {
            mDrawables.getPaint().setColor(Color.parseColor("#ffffff"));
            paintText.setColor(change_color);
        }
        invalidate();
    }

}
