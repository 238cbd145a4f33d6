/*
 * Draws the view's image as a circle. onDraw gets a bitmap from the drawable through toBitmap,
 * scales it to cover a circle of the smaller padded side, and paints that circle through a
 * BitmapShader. Nothing is drawn when there is no drawable or no room inside the padding.
 */
package com.gartatec.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image centre-cropped into the largest circle that fits inside the
 * padding.
 */
public class CircleImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        // Drawables other than BitmapDrawable are painted into a new bitmap on every draw.
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            return;
        }
        float diameter = Math.min(width, height);
        // Scale so the bitmap covers the circle, then centre it on the circle.
        float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
        // With a 200x100 bitmap in a 100x100 area, the scale is 1, left is -50 and top is 0, so
        // the middle 100x100 of the bitmap fills the circle.
        float left = getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f;
        float top = getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        // CLAMP repeats the edge pixels, but after the covering scale no part of the circle lies
        // outside the bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The matrix maps bitmap pixels to view coordinates, so the circle drawn in view
        // coordinates samples the positioned bitmap.
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, diameter / 2f, paint);
    }

    /**
     * The bitmap of a BitmapDrawable, or the drawable painted at its own size (the view's size
     * when it has none).
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size, such as a ColorDrawable, is painted at the view's
        // full size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
