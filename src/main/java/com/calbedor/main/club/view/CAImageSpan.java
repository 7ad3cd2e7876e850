/*
 * An image span that draws an emoji centered vertically on its line of text. getSize reports the
 * drawable's width and rewrites the line's font metrics around the image's midline. draw then
 * shifts the image to the middle of the line box. The drawable's bounds must be set before use,
 * because both methods read them.
 */
package com.calbedor.main.club.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 表情图片 Span：图片与所在行的文字垂直居中
 */
public class CAImageSpan extends ImageSpan {

    public CAImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        if (fm != null) {
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            // Sets the line metrics around half the image height, trimmed by a quarter of the font
            // height. For a 60-px image and a 40-px font, top=30-10=20 and bottom=30+10=40, which
            // gives ascent and top -40 and descent and bottom 20.
            int fontHeight = fontFm.bottom - fontFm.top;
            int drHeight = drawable.getBounds().bottom;
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width is the bounds' right edge, so the bounds are expected to start at 0.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // save and restore undo the translation, so text drawn after the span is not shifted.
        canvas.save();
        // Centers the image in the line box and ignores the baseline y. With top 0, bottom 60 and
        // a 40-px image, transY=(60-0-40)/2+0=10.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
