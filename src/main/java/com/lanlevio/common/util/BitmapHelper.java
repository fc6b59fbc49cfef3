/*
 * Renders bitmaps for sharing. toRoundedCorners frames a bitmap inside a white card with rounded
 * outer corners. drawWatermark copies a bitmap and draws a scaled logo and wrapped text over it,
 * using createTextPaint and drawText for the text. If any Exception is thrown while drawing, both
 * methods return the input bitmap.
 */
package com.lanlevio.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class BitmapHelper {

    public static Bitmap toRoundedCorners(Bitmap bitmap) {
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xffffffff;
            final Paint paint = new Paint();
            // Destination for the source image, inset 20 px on each side; a 200x100 bitmap is
            // scaled into the 160x60 area at (20,20).
            Rect rect = new Rect(20, 20,
                    bitmap.getWidth()-20, bitmap.getHeight()-20);
            final RectF rectF = new RectF(new Rect(0, 0,
                    bitmap.getWidth(), bitmap.getHeight()));
            final float roundPx = 28;

            paint.setAntiAlias(true);
            paint.setColor(color);
            paint.setStrokeWidth(10);
            // Fills the whole output with a white rounded rectangle of radius 28, which becomes
            // the destination that SRC_IN draws onto.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // SRC_IN paints the image only where the destination is opaque; the inset rect lies
            // inside the rounded shape, so the whole image shows and a 20 px white border with
            // rounded outer corners surrounds it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight()), rect, paint);

            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    public static Bitmap drawWatermark(Bitmap bitmap, Bitmap drawable, String shareContent, int textSize, int textColor) {
        try {
            Bitmap mbit = bitmap;
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            
            Paint paint = new Paint();
            RectF rectF = new RectF(new Rect(0, 0,
                    mbit.getWidth(), mbit.getHeight()));
            canvas.drawBitmap(bitmap, null, rectF, paint);


            Matrix matrix = new Matrix();
            // Scales the logo to 40 percent of its size before it is drawn.
            float ratio = 0.4f;
            matrix.postScale(ratio, ratio);
            Bitmap logoPhoto = Bitmap.createBitmap(drawable, 
                    0, 
                    0, 
                    drawable.getWidth(), 
                    drawable.getHeight(), 
                    matrix, 
                    true);
            // The logo's top-left is placed at fixed fractions of the base size: for a 600x900
            // bitmap it lands at (160, 380).
            canvas.drawBitmap(logoPhoto, bitmap.getWidth()/3 - 40, bitmap.getHeight()/2 - 70, null);

            TextPaint textPaintold = createTextPaint(textSize, textColor);
            // Text starts at (width/2-80, height/3*2+50) with integer division, e.g. (220, 650)
            // for 600x900, and wraps at the full bitmap width.
            drawText(canvas, textPaintold, shareContent, bitmap.getWidth()/2-80, bitmap.getHeight()/3*2+50, bitmap.getWidth());

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }


    private static TextPaint createTextPaint(int textSize, int textColor) {
        //textpaint object
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(Math.round(textSize));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(textColor);
        return textPaint;
    }
    private static void drawText(Canvas c, TextPaint textPaint, String text, int x, int y, int width) {
        int textHeight = 0;
        int textLineHorizontalPadding = Math.round(x);
        int textLineVerticalPadding = Math.round(y);

        // Lines are laid out left-aligned with 1.5x line spacing and no extra spacing added.
        StaticLayout textLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.5f, 0, false);
        //here the text will do the line breaks itself
        c.translate(textLineHorizontalPadding, textHeight + textLineVerticalPadding);
        // The layout draws from the translated origin, so its top-left sits at (x, y); textHeight
        // is 0, so only y sets the vertical offset.
        textLayout.draw(c);
    }

}
