package com.melvovan.eatnow.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.melvovan.eatnow.ui.transformation.TransformationType;
import com.squareup.picasso.Transformation;

/**
 * Picasso transformations that crop the loaded image to its centred square or to a circle inside
 * that square.
 */
public class TransformationHelper {

    /**
     * The context and the int are part of the callers' signature; neither shape needs them (every
     * caller passes 0).
     */
    public static Transformation getTransformation(final TransformationType type, Context context, int value) {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap square = cropSquare(source);
                if (type == TransformationType.CropCircle) {
                    Bitmap circle = cropCircle(square);
                    square.recycle();
                    return circle;
                }
                return square;
            }

            @Override
            public String key() {
                return type.name();
            }
        };
    }

    /**
     * Cuts the centred square out of source. Picasso requires source to be recycled when a new
     * bitmap is returned.
     */
    private static Bitmap cropSquare(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - side) / 2;
        int y = (source.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(source, x, y, side, side);
        if (square != source) {
            source.recycle();
        }
        return square;
    }

    /**
     * Draws the square bitmap as a circle filling it, transparent outside the circle.
     */
    private static Bitmap cropCircle(Bitmap square) {
        int side = square.getWidth();
        Bitmap circle = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = side / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        return circle;
    }
}
