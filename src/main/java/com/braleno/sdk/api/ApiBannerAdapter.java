/*
 * Shows the SDK's own banner as an ImageView. createView has to run before load, because load
 * passes that view to an ImageViewLoader for the response's image URL, started with start and
 * stopped with interrupt. A null bitmap is reported as a load error. Any other bitmap goes to the
 * loader's own handling, along with the view and a callback that reports loaded and shown
 * together. A tap opens AMBrowser with the click URL.
 */
package com.braleno.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.braleno.sdk.AMBrowser;
import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BannerNetworkAdapter;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.net.ImageLoader;

/**
 * The SDK's own banner (an "api" network): the creative's image ("im_url"); a tap opens its click
 * URL in AMBrowser.
 */
public class ApiBannerAdapter extends BannerNetworkAdapter implements View.OnClickListener {

    private ImageView view;
    private ImageLoader.ImageViewLoader loader;

    public ApiBannerAdapter(AdInstance listener, AdResponse.MediationNetwork network) {
        super(listener, network);
    }

    @Override
    public View createView(Activity activity) {
        view = new ImageView(activity);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Downloads the image into the view: loaded and shown once it is in, failed when it can't be
     * loaded.
     */
    @Override
    public void load(Activity activity) {
        // If createView has not run, view is null and is passed to the loader as it is.
        loader = new ImageLoader.ImageViewLoader(getNetwork().response.imageUrl, view, new Runnable() {
            @Override
            public void run() {
                notifyLoaded();
                // There is no separate display step: once the image is in place, the impression
                // counts as made.
                notifyShown();
            }
        }) {
            @Override
            protected void onBitmapLoaded(Bitmap bitmap) {
                // A failed download arrives as a null bitmap. It is turned into a load error here
                // and never handed to the superclass.
                if (bitmap == null) {
                    notifyError(new AdLoadError("The banner image could not be loaded"));
                } else {
                    super.onBitmapLoaded(bitmap);
                }
            }
        };
        loader.start();
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // The click URL is passed to AMBrowser as the "extra_url" extra, started from the view's
        // own context.
        context.startActivity(new Intent(context, AMBrowser.class)
                .putExtra("extra_url", getNetwork().response.clickUrl));
        notifyClicked();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public synchronized void destroy() {
        // loader is null if load never ran, so it is checked before the interrupt.
        if (loader != null) loader.interrupt();
        super.destroy();
    }
}
