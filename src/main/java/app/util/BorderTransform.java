/*
 * Picasso transformation that returns a new bitmap the size of the source. The image is drawn
 * inside a rounded rectangle and a stroked border is drawn over its edge, after which the source
 * is recycled. key() encodes all three parameters, so Picasso's cache keeps different borders
 * apart.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation: rounds the corners by radius and draws a border of the given width and
 * colour around them (width 0 is a hairline).
 */
public class BorderTransform implements Transformation {

    private final int borderWidth, radius, color;

    public BorderTransform(int borderWidth, int radius, int color) {
        this.borderWidth = borderWidth;
        this.radius = radius;
        this.color = color;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The rect is inset by half the stroke because a stroke is centred on its path. For
        // example, width 4 insets by 2, so the border covers pixels 0 to 4 at each edge and is not
        // clipped.
        float inset = borderWidth / 2f;
        RectF rect = new RectF(inset, inset, source.getWidth() - inset, source.getHeight() - inset);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, paint);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(borderWidth);
        border.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, border);
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "border" + borderWidth + "_" + radius + "_" + color;
    }
}
