// Stand-in, not the real myTarget SDK: a banner view; a slot id above 0 loads, any other has no ad.
package com.my.target.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.my.target.common.CustomParams;

import standin.StandInUser;

public class MyTargetView extends FrameLayout {
    public interface MyTargetViewListener {
        void onLoad(@NonNull MyTargetView banner);
        void onNoAd(@NonNull String reason, @NonNull MyTargetView banner);
        void onClick(@NonNull MyTargetView banner);
    }

    private final CustomParams customParams = new CustomParams();
    private int slotId;
    private MyTargetViewListener listener;

    public MyTargetView(Context context) { super(context); }

    public CustomParams getCustomParams() { return customParams; }
    /** The stand-in never refreshes by itself, whatever isRefreshAd says. */
    public void init(int slotId, boolean isRefreshAd) { this.slotId = slotId; }
    public void setListener(MyTargetViewListener listener) { this.listener = listener; }
    public void pause() { }
    public void resume() { }
    public void destroy() { listener = null; }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (slotId > 0) listener.onLoad(this); else listener.onNoAd("No ad", this);
        });
    }

    /** Shows the loaded banner. */
    public void start() {
        // Draws a text with the slot id in place of a creative, whether or not a load succeeded.
        removeAllViews();
        setBackgroundColor(Color.rgb(0, 90, 200));
        TextView text = new TextView(getContext());
        text.setText("myTarget banner " + slotId);
        text.setTextColor(Color.WHITE);
        addView(text);
        StandInUser.bannerShowing(new StandInUser.Ad() {
            public void click() { if (listener != null) listener.onClick(MyTargetView.this); }
            public void complete() { }
            public void close() { }
        });
    }
}
