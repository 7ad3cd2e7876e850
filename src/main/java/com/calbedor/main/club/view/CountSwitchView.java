/*
 * Shows a count of up to four digits that rolls each changed digit upward when the value changes,
 * or shows a plain string once the value reaches a cap. setDigit splits the value into thousands,
 * hundreds, tens and units, records which digits changed, and starts a 200 ms linear animation.
 * Each animation frame sets mTranslateOffset from the view height and redraws. onDraw then draws
 * the digits left to right from a shared x cursor, and each changed digit moves up by the offset.
 * While a digit rolls, its old value is drawn in the normal color and its new value one view
 * height below in the selected color.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.calbedor.main.club.R;
import com.calbedor.mainlib.common.util.FontsUtil;

/**
 * 计数切换view
 *
 */

public class CountSwitchView extends View {

    /**
     * Length of one full roll in milliseconds, passed to the animation in setDigit.
     */
    private static final long TRANSLATE_DURATION = 200;
    /**
     * Extra pixels added after each drawn digit, on top of the width of one "0".
     */
    private static final int DIGIT_SPACE = 2;
    private Animation mTranslateAnimimation;
    private Rect bounds = new Rect();
    /**
     * Values at or above this are shown as a string in setDigit instead of rolling digits; the
     * default lets every int below Integer.MAX_VALUE roll.
     */
    private int maxDigit = Integer.MAX_VALUE;

    private int mTextColor = 0;
    private int mSelectedColor = 0;
    private int mTextSize = 0;
    private int mTextStrokeWidth = 0;
    private int mDrawDigit = 0;
    private int mThousandDigit = 0;
    private int mHundredDigit = 0;
    private int mTenDigit = 0;
    private int mUnitsDigit = 0;
    private String mDigitStr;
    /**
     * Per-digit roll flags, set in setDigit by comparing each new digit with the one it replaces;
     * the units digit rolls on every non-initial update.
     */
    private boolean isTranslateThousandDigit = false;
    private boolean isTranslateHundredDigit = false;
    private boolean isTranslateTenDigit = false;
    private boolean isTranslateUnitsDigit = true;
    /**
     * Digits shown before the last setDigit call, drawn above the new digit while it rolls.
     */
    private int oldThousandDigit;
    private int oldHundredDigit;
    private int oldTenDigit;
    private int oldUnitsDigit;

    /**
     * Width of "0" at the configured size, used as the fixed advance per digit so every digit gets
     * the same slot.
     */
    private final float mTextAdjustWidth;
    private final TextPaint mTextPaint;
    /**
     * Upward shift in pixels, from 0 to the measured height during a roll, and reset to 0 when the
     * roll ends.
     */
    private int mTranslateOffset;
    /**
     * Running x position during one onDraw pass, starting at the left padding and advanced by each
     * drawn digit.
     */
    private int dynamicX;

    public CountSwitchView(final Context context) {
        this(context, null);
    }

    public CountSwitchView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        mTextColor = context.getResources().getColor(R.color.color_b2);
        mSelectedColor = context.getResources().getColor(R.color.color_a1);
        mTextSize = 12;
        mTextStrokeWidth = 3;
        mDrawDigit = 0;
        mThousandDigit = 0;
        mHundredDigit = 0;
        mTenDigit = 0;
        mUnitsDigit = 0;
        isTranslateThousandDigit = false;
        isTranslateHundredDigit = false;
        isTranslateTenDigit = false;
        isTranslateUnitsDigit = true;

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTypeface(FontsUtil.getCondensedBoldFont());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts 12 dp to pixels; at density 2.0 the text size becomes 24 px.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTextSize, dm);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        // 单个数字的宽度
        mTextAdjustWidth = mTextPaint.measureText("0");
    }

    public void setMaxDigit(int maxDigit) {
        this.maxDigit = maxDigit;
    }

    @Override
    public void setSelected(boolean selected) {
        // Changes only the paint color; the digit drawers also switch the paint between the two
        // colors while a digit rolls.
        if (selected) {
            mTextPaint.setColor(mSelectedColor);
        } else {
            mTextPaint.setColor(mTextColor);
        }
        super.setSelected(selected);
    }

    /**
     * Negative values are clamped to 0. Below the cap, only the low four decimal digits are kept,
     * so 12345 shows as 2345. With isInitial, the new value is shown at once with no roll and
     * nothing marked as changed.
     */
    public void setDigit(int digit, boolean isInitial, OnFormatNumberCallback formatNumberCallback) {
        mDrawDigit = digit;
        if (mDrawDigit < 0) {
            mDrawDigit = 0;
        }

        // The string path returns before any roll and keeps the previous digits. It formats the
        // unclamped argument, and it redraws only when not initial.
        if (mDrawDigit >= maxDigit) {
            if (formatNumberCallback != null) {
                mDigitStr = formatNumberCallback.getFormatNumber(digit);
            }else {
                mDigitStr = "" + digit;
            }
            if (!isInitial) {
                invalidate();
            }
            return;
        }
        // An empty string makes onDraw take the per-digit path again.
        mDigitStr = "";
        oldThousandDigit = mThousandDigit;
        // Example: 1234 gives thousand 1, hundred 2, ten 3 and units 4.
        mThousandDigit = (mDrawDigit / 1000) % 10;
        oldHundredDigit = mHundredDigit;
        mHundredDigit = (mDrawDigit / 100) % 10;
        oldTenDigit = mTenDigit;
        mTenDigit = (mDrawDigit / 10) % 10;
        oldUnitsDigit = mUnitsDigit;
        mUnitsDigit = mDrawDigit % 10;

        isTranslateThousandDigit = mThousandDigit != oldThousandDigit;
        isTranslateHundredDigit = mHundredDigit != oldHundredDigit;
        isTranslateTenDigit = mTenDigit != oldTenDigit;

        if (isInitial) {
            oldThousandDigit = mThousandDigit;
            oldHundredDigit = mHundredDigit;
            oldTenDigit = mTenDigit;
            oldUnitsDigit = mUnitsDigit;

            isTranslateThousandDigit = false;
            isTranslateHundredDigit = false;
            isTranslateTenDigit = false;
            isTranslateUnitsDigit = false;

            mTranslateOffset = 0;
        } else {
            // The units digit rolls even when its value is unchanged, so every update shows some
            // movement.
            isTranslateUnitsDigit = true;
        }


        // The animation is built once and reused; clearAnimation below cancels a roll that is
        // still running before a new one starts.
        if (mTranslateAnimimation == null) {
            mTranslateAnimimation = new Animation() {
                public boolean willChangeBounds() {
                    return true;
                }

                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // With a measured height of 40 px, a linear fraction of 0.5 gives an offset of
                    // 20 px, which is half of the roll.
                    setTranslateOffset((int) (getMeasuredHeight() * interpolatedTime));
                    invalidate();
                }
            };
            mTranslateAnimimation.setDuration(TRANSLATE_DURATION);
            mTranslateAnimimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                // 当动画结束时，恢复位置
                @Override
                public void onAnimationEnd(Animation animation) {
                    mTranslateOffset = 0;
                }
            });
            mTranslateAnimimation.setInterpolator(new LinearInterpolator());
        }

        clearAnimation();
        if (!isInitial) {
            startAnimation(mTranslateAnimimation);
        }
        invalidate();
    }

    /**
     * A non-empty string replaces the digits in onDraw until setDigit clears it; an empty or null
     * string brings the digits back.
     */
    public void setDigitStr(String digitStr, boolean isInitial) {
        mDigitStr = digitStr;
        if (!isInitial) {
            invalidate();
        }
    }

    private void setTranslateOffset(int offset) {
        this.mTranslateOffset = offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text size is set again on each draw, so the digit slots always match
        // mTextAdjustWidth.
        mTextPaint.setTextSize(mTextSize);
        if (TextUtils.isEmpty(mDigitStr)) {
            // The cursor must be reset before the drawers run, because each drawn digit moves it
            // right.
            dynamicX = (getPaddingLeft());
            drawThousandDigit(canvas);
            drawHundredDigit(canvas);
            drawTenDigit(canvas);
            drawUnitsDigit(canvas);
        }else {
            drawDigitStr(canvas);
        }

    }

    private void drawDigitStr(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), calculateDigitY());
        canvas.drawText(mDigitStr, 0, 0, mTextPaint);
        canvas.restore();
    }

    private void drawThousandDigit(Canvas canvas) {
        // Leading zeros are skipped. Thousands draw only when nonzero, hundreds when thousands or
        // hundreds are nonzero, and so on; 105 draws "105" in three slots.
        if (mThousandDigit == 0) {
            return;
        }
        String dThousandDigit = mThousandDigit + "";
        bounds.setEmpty();
        mTextPaint.getTextBounds(dThousandDigit, 0, dThousandDigit.length(), bounds);
        float x = dynamicX;
        canvas.save();
        if (isTranslateThousandDigit) {
            // After the canvas moves up by mTranslateOffset, the old digit sits at the centered
            // baseline and the new one a full height below. When the offset reaches the height,
            // the new digit reaches the baseline.
            canvas.translate(x, calculateDigitTranslateY(dThousandDigit, bounds));
            mTextPaint.setColor(mTextColor);
            canvas.drawText(oldThousandDigit +"", 0, 0, mTextPaint);
            // The paint keeps the selected color after this, so digits drawn later in the same
            // pass use it.
            mTextPaint.setColor(mSelectedColor);
            canvas.drawText(dThousandDigit, 0, getMeasuredHeight(), mTextPaint);
        } else {
            canvas.translate(x, calculateDigitY());
            canvas.drawText(dThousandDigit, 0, 0, mTextPaint);
        }
        dynamicX += mTextAdjustWidth + DIGIT_SPACE;
        canvas.restore();
    }

    private void drawHundredDigit(Canvas canvas) {
        if (mThousandDigit == 0 && mHundredDigit == 0) {
            return;
        }
        String dHundredDigit = mHundredDigit + "";
        bounds.setEmpty();
        mTextPaint.getTextBounds(dHundredDigit, 0, dHundredDigit.length(), bounds);
        float x = dynamicX;
        canvas.save();
        if (isTranslateHundredDigit) {
            canvas.translate(x, calculateDigitTranslateY(dHundredDigit, bounds));
            mTextPaint.setColor(mTextColor);
            canvas.drawText(oldHundredDigit + "", 0, 0, mTextPaint);
            mTextPaint.setColor(mSelectedColor);
            canvas.drawText(dHundredDigit, 0, getMeasuredHeight(), mTextPaint);
        } else {
            canvas.translate(x, calculateDigitY());
            canvas.drawText(dHundredDigit, 0, 0, mTextPaint);
        }
        dynamicX += mTextAdjustWidth + DIGIT_SPACE;
        canvas.restore();
    }

    private void drawTenDigit(Canvas canvas) {
        if (mThousandDigit == 0 && mHundredDigit == 0 && mTenDigit == 0) {
            return;
        }
        String dTenDigit = mTenDigit + "";
        bounds.setEmpty();
        mTextPaint.getTextBounds(dTenDigit, 0, dTenDigit.length(), bounds);
        float x = dynamicX;
        canvas.save();
        if (isTranslateTenDigit) {
            canvas.translate(x, calculateDigitTranslateY(dTenDigit, bounds));
            mTextPaint.setColor(mTextColor);
            canvas.drawText(oldTenDigit +"", 0, 0, mTextPaint);
            mTextPaint.setColor(mSelectedColor);
            canvas.drawText(dTenDigit, 0, getMeasuredHeight(), mTextPaint);
        } else {
            canvas.translate(x, calculateDigitY());
            canvas.drawText(dTenDigit, 0, 0, mTextPaint);
        }
        dynamicX += mTextAdjustWidth + DIGIT_SPACE;
        canvas.restore();
    }

    /**
     * The units digit is always drawn, so a count of 0 still shows "0". It does not advance
     * dynamicX because it is the last slot.
     */
    private void drawUnitsDigit(Canvas canvas) {
        String dUnitsDigit = mUnitsDigit + "";
        bounds.setEmpty();
        mTextPaint.getTextBounds(dUnitsDigit, 0, dUnitsDigit.length(), bounds);
        float x = dynamicX;
        // This y already includes mTranslateOffset, so both branches below follow the roll offset.
        float y = calculateUnitsDigitY();
        canvas.save();
        if (isTranslateUnitsDigit) {
            canvas.translate(x, y);
            mTextPaint.setColor(mTextColor);
            canvas.drawText(oldUnitsDigit + "", 0, 0, mTextPaint);
            mTextPaint.setColor(mSelectedColor);
            canvas.drawText(dUnitsDigit, 0, getMeasuredHeight(), mTextPaint);
        } else {
            canvas.translate(x, y);
            canvas.drawText(dUnitsDigit, 0, 0, mTextPaint);
        }
        canvas.restore();
    }

    private float calculateDigitY() {
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        // Centers the font's full line height vertically and returns the baseline. With height 40,
        // top -22 and bottom 6: (40 - 6 - 22) / 2 + 22 = 28.
        return (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2.0f - fontMetrics.top;
    }

    private float calculateDigitTranslateY(String tenDigit, Rect bounds) {
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        float original = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top)
                / 2.0f - fontMetrics.top;
        // Returns the same centered baseline as calculateDigitY, moved up by the current roll
        // offset.
        return original - mTranslateOffset;
    }

    private float calculateUnitsDigitY() {
        float original = calculateDigitY();
        return original - mTranslateOffset;
    }

    /**
     * Called by setDigit with the raw argument once it reaches maxDigit, to build the text shown
     * in place of the digits.
     */
    public interface OnFormatNumberCallback{
        String getFormatNumber(int digit);
    }
}
