/*
 * One loader per process. Each request downloads its URL on one of two pool threads, decodes it,
 * rounds the corners when a radius is given, and posts the bitmap to the ImageView on the main
 * thread. A null view or an empty URL drops the request, and a failed download or undecodable data
 * leaves the view unchanged with only a log line.
 */
package com.jp.commonsdk.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads ad images off the UI thread and sets them on it.
 */
public class ImageLoaderUtils {
    private static final String TAG = "ImageLoaderUtils";
    private static ImageLoaderUtils mInstance;
    /**
     * Two threads cap parallel downloads, and further requests wait in the pool's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ImageLoaderUtils(Context context) {
    }

    /**
     * synchronized so that concurrent first calls create a single instance; the application
     * context is passed rather than the caller's context.
     */
    public static synchronized ImageLoaderUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ImageLoaderUtils(context.getApplicationContext());
        }
        return mInstance;
    }

    public void displayImage(ImageView imageView, String url) {
        load(imageView, url, 0);
    }

    /**
     * Like displayImage, with corners rounded by radiusPx.
     */
    public void displayCornetImage(ImageView imageView, String url, int radiusPx) {
        load(imageView, url, radiusPx);
    }

    private void load(final ImageView imageView, final String url, final int radiusPx) {
        if (imageView == null || StringUtils.isEmpty(url)) {
            return;
        }
        mExecutor.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    return;
                }
                final Bitmap shown = radiusPx > 0 ? round(bitmap, radiusPx) : bitmap;
                // Views may only be touched on the main thread, hence the post from the pool
                // thread.
                mMainHandler.post(() -> imageView.setImageBitmap(shown));
            } catch (Throwable e) {
                LogUtils.e(TAG, "load fail url:" + url + " " + e);
            }
        });
    }

    /**
     * Draws the source through a clamped shader into a rounded rectangle of the same size; corners
     * outside it stay transparent in the output. radiusPx is in pixels, not dp.
     */
    private static Bitmap round(Bitmap source, int radiusPx) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radiusPx, radiusPx, paint);
        return output;
    }
}
