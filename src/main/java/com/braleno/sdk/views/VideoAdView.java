package com.braleno.sdk.views;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braleno.sdk.AMBrowser;
import com.braleno.sdk.models.EndCardData;
import com.braleno.sdk.models.MediaSourceData;
import com.braleno.sdk.models.TrackingEvent;
import com.braleno.sdk.models.VastTagData;
import com.braleno.sdk.net.ImageLoader;
import com.braleno.sdk.net.RequestTask;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.util.UiThread;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Plays a VAST ad's media file on a SurfaceView, fires the tag's tracking events, shows the
 * companion image as an end card once the video has played, and opens the click-through on a tap.
 */
public class VideoAdView extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Told of the video's progress and of the user's taps.
     */
    public interface VideoListener {
        void onVideoCompleted();

        void onVideoStarted();

        void onVideoDismissed();

        void onVideoClicked();
    }

    private static final String TAG = VideoAdView.class.getSimpleName();
    private static final TrackingEvent.EventType[] QUARTILES = {TrackingEvent.EventType.FIRST_QUARTILE,
            TrackingEvent.EventType.MIDPOINT, TrackingEvent.EventType.THIRD_QUARTILE};

    private VideoListener listener;
    private VastTagData vast;
    private MediaPlayer player;
    private boolean prepared, playWhenReady, started, played, endCardShown;
    private int quartilesFired;

    /**
     * Fires the quartile events while the video plays.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player == null || !player.isPlaying()) {
                return;
            }
            int duration = player.getDuration();
            int quartile = duration > 0 ? 4 * player.getCurrentPosition() / duration : 0;
            while (quartilesFired < Math.min(quartile, QUARTILES.length)) {
                fire(QUARTILES[quartilesFired++]);
            }
            UiThread.postDelayed(this, 250);
        }
    };

    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(VideoListener listener) {
        this.listener = listener;
    }

    /**
     * Prepares the tag's media file; playback starts with resumePlayback once it is prepared.
     * Throws IOException when there is no tag or no media file, or the player refuses it.
     */
    public void setupVideoFromVast(VastTagData vast) throws IOException {
        this.vast = vast;
        MediaSourceData media = vast == null ? null : vast.mediaFile();
        if (media == null) {
            throw new IOException("No media file to play");
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setDataSource(media.url);
        player.prepareAsync();
        setOnClickListener(this);
    }

    public void resumePlayback() {
        playWhenReady = true;
        play();
    }

    public void pausePlayback() {
        playWhenReady = false;
        if (player != null && player.isPlaying()) {
            player.pause();
            fire(TrackingEvent.EventType.PAUSE);
        }
    }

    public void releasePlayer() {
        UiThread.getHandler().removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * True once the video has played to its end (or could not be played).
     */
    public boolean canClose() {
        return played;
    }

    private void play() {
        if (player == null || !prepared || !playWhenReady || played || player.isPlaying()) {
            return;
        }
        player.start();
        if (started) {
            fire(TrackingEvent.EventType.RESUME);
        } else {
            started = true;
            fire(TrackingEvent.EventType.CREATIVE_VIEW);
            fire(TrackingEvent.EventType.START);
            listener.onVideoStarted();
        }
        UiThread.getHandler().removeCallbacks(progress);
        UiThread.post(progress);
    }

    /**
     * Sends each tracking URL of the VAST event of that type.
     */
    private void fire(TrackingEvent.EventType type) {
        fire(vast.trackingEvents, type);
    }

    /**
     * Sends each tracking URL among the events of that type.
     */
    private static void fire(List<TrackingEvent> events, TrackingEvent.EventType type) {
        for (TrackingEvent tracking : events) {
            if (tracking.event != null && tracking.eventType() == type && tracking.url != null) {
                new RequestTask<>(Void.class).execute(tracking.url);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        played = true;
        fire(TrackingEvent.EventType.COMPLETE);
        EndCardData endCard = vast.endCard;
        if (endCard != null && endCard.staticResource != null && endCard.staticResource.isImage()) {
            ImageView image = new ImageView(getContext());
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            new ImageLoader.ImageViewLoader(endCard.staticResource.url, image, null).start();
            endCardShown = true;
            fire(Arrays.asList(endCard.trackingEvents), TrackingEvent.EventType.CREATIVE_VIEW);
        }
        listener.onVideoCompleted();
    }

    /**
     * A video that cannot be played may be closed; it does not count as completed.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error(TAG, "Video error " + what + "/" + extra);
        played = true;
        return true;
    }

    /**
     * A tap opens the end card's click-through once it shows (and fires its click tracking), the
     * video's otherwise.
     */
    @Override
    public void onClick(View view) {
        if (endCardShown) {
            for (String url : vast.endCard.clickTrackingUrls) {
                if (url != null) new RequestTask<>(Void.class).execute(url);
            }
        }
        String url = endCardShown && vast.endCard.clickThroughUrl != null
                ? vast.endCard.clickThroughUrl : vast.clickThroughUrl;
        if (url == null) {
            return;
        }
        getContext().startActivity(new Intent(getContext(), AMBrowser.class).putExtra("extra_url", url));
        listener.onVideoClicked();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) player.setDisplay(null);
    }
}
