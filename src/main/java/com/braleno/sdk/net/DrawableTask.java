/*
 * A DownloadTask that decodes the downloaded bytes into a BitmapDrawable, using the Resources
 * passed to its constructor. DrawableCallback supplies empty onCancelled and onError methods, so a
 * caller only has to implement onSuccess.
 */
package com.braleno.sdk.net;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class DrawableTask extends DownloadTask<Drawable> {
    /**
     * Held weakly so a running download does not keep the Resources alive. If they have been
     * collected, decode returns null and onSuccess receives null.
     */
    WeakReference<Resources> resourcesRef;

    @Override
    public Drawable parse(byte[] buffer) {
        return (decode(buffer));
    }


    public DrawableTask(Resources resources) {
        super(Drawable.class);

        this.resourcesRef = new WeakReference<>(resources);
    }

    public final Drawable decode(byte[] buffer) {
        Resources resources = resourcesRef.get();
        if (resources == null) {
            return null;
        }

        // Decodes the whole buffer, from offset 0 to buffer.length.
        Bitmap bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        return new BitmapDrawable(resources, bm);
    }

    public static abstract class DrawableCallback implements Callback<Drawable> {
        @Override
        public void onCancelled(boolean isNetworkError) {

        }

        @Override
        public void onError(Throwable error) {

        }
    }
}
