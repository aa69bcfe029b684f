/*
 * Fetches images from URLs and decodes them into Bitmaps. loadBitmap blocks the calling thread and
 * returns null, after logging, on an empty URL or any failure. BitmapThread runs loadBitmap on its
 * own thread. It delivers the result through a Handler created in start(), so onBitmapLoaded runs
 * on the thread that started it. ImageViewLoader uses that delivery to set the bitmap on a weakly
 * held ImageView, then runs an optional callback once.
 */
package com.braleno.sdk.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.braleno.sdk.util.Logger;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public class ImageLoader {
    private static final String TAG = ImageLoader.class.getSimpleName();

    /**
     * Does network I/O on the calling thread, which is why BitmapThread calls it from its own
     * run().
     */
    public static Bitmap loadBitmap(String imgUrl) {
        Bitmap icon = null;
        if (imgUrl == null || imgUrl.length() == 0) {
            Logger.error(TAG, "Image url is empty");
            return icon;
        }
        InputStream inputStream = null;
        try {
            URL url = new URL(imgUrl);
            inputStream = url.openStream();
            // BitmapFactory.decodeStream returns null for data it cannot decode, so icon stays
            // null in that case as well.
            icon = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            Logger.error(TAG, null, e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ignored) {
            }
        }

        return icon;
    }

    public static abstract class BitmapThread extends Thread {
        private String url;
        private Handler handler;

        public BitmapThread(String url) {
            this.url = url;
        }

        @Override
        public synchronized void start() {
            // new Handler() binds to the Looper of the thread calling start(). That thread
            // therefore needs a Looper, and it is where onBitmapLoaded will run.
            handler = new Handler();
            super.start();
        }

        @Override
        public void run() {
            // A thread interrupted before it begins skips the download entirely.
            if (isInterrupted()) {
                return;
            }
            final Bitmap bitmap = loadBitmap(url);
            deliver(bitmap);
        }

        private
        void deliver(final Bitmap bitmap) {
            // An interrupt that arrives during the download suppresses delivery. onBitmapLoaded is
            // then never called.
            if (isInterrupted()) {
                return;
            }
            // handler is null only when run() is called directly without start(). The result is
            // then delivered on the current thread.
            if (handler == null) {
                onBitmapLoaded(bitmap);
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onBitmapLoaded(bitmap);
                }
            });
        }

        protected abstract void onBitmapLoaded(Bitmap bitmap);
    }

    public static class ImageViewLoader extends BitmapThread {

        /**
         * Held weakly so a pending download does not keep the view, and what it references, alive.
         */
        private WeakReference<ImageView> viewRef;
        private Runnable callback;

        public ImageViewLoader(String url, ImageView view, Runnable callback) {
            super(url);
            this.viewRef = new WeakReference<ImageView>(view);
            this.callback = callback;
        }

        @Override
        protected void onBitmapLoaded(Bitmap bitmap) {
            // Both failure paths return early and never run the callback.
            if (bitmap == null) {
                Logger.info(TAG, "Error assigning bitmap to ImageView: Bitmap is null");
                return;
            }

            ImageView view = viewRef.get();
            if (view == null) {
                Logger.info(TAG, "Error assigning bitmap to ImageView: ImageView is null");
                return;
            }

            // Touches the view, which Android allows only on the thread that created it. Delivery
            // comes through the Handler made in start(), so start() should be called from the UI
            // thread.
            view.setImageBitmap(bitmap);

            if (callback != null) {
                callback.run();
            }
            // Cleared after running, so a second delivery to this loader cannot fire the callback
            // again.
            callback = null;
        }
    }
}
