/*
 * Turns the app icon into a Bitmap. A bitmap drawable hands back its own bitmap, and any other
 * drawable is drawn onto a new ARGB_8888 bitmap of its intrinsic size.
 */
package com.jp.commonsdk.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrwableUtils {

    /**
     * The app's icon as a bitmap, or null when it cannot be read.
     */
    public static Bitmap getApplicationBitmap(Context context) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
            if (icon instanceof BitmapDrawable) {
                // This is the drawable's own bitmap, so a caller must not recycle or change it.
                return ((BitmapDrawable) icon).getBitmap();
            }
            // Vector and other drawables can report -1 as their intrinsic size; max with 1 keeps
            // createBitmap from throwing on a size below 1, at the cost of a 1x1 result.
            int w = Math.max(1, icon.getIntrinsicWidth());
            int h = Math.max(1, icon.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, w, h);
            icon.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
