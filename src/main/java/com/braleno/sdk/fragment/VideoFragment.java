/*
 * Plays a VAST video ad in a VideoAdView and reports playback and user events to the host as
 * tracking URIs. onCreate parses the mediation entry's response body into VastTagData, and
 * onCreateView hands that data to the view. The video listener turns start, completion and clicks
 * into onFragmentInteraction calls. shouldAutoPlay, kept across recreation, decides whether
 * onResume restarts playback; pause, resume and release follow the fragment lifecycle.
 */
package com.braleno.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braleno.sdk.R;
import com.braleno.sdk.listeners.OnFragmentInteractionListener;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.VastTagData;
import com.braleno.sdk.util.TrackingUrlType;
import com.braleno.sdk.views.VideoAdView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class VideoFragment extends BaseAdFragment implements View.OnClickListener {
    private static final String TAG = VideoFragment.class.getSimpleName();

    private OnFragmentInteractionListener listener;
    private VideoAdView videoView;
    private View closeButton;
    private View rootView;

    /**
     * True until the video completes and set true again on each start; saved under
     * should_auto_play so a recreated fragment keeps it.
     */
    private boolean shouldAutoPlay = true;

    private VastTagData vastData;
    private AdResponse.MediationNetwork network;
    private VideoAdView.VideoListener videoListener = new VideoAdView.VideoListener() {

        @Override
        public void onVideoCompleted() {
            // Cleared so a later onResume does not restart a finished video; completion is also
            // where this code shows the close button.
            shouldAutoPlay = false;
            closeButton.setVisibility(View.VISIBLE);
            notifyInteraction(TrackingUrlType.EVENT_VIDEO_COMPLETE.buildUri());
        }

        @Override
        public void onVideoStarted() {
            shouldAutoPlay = true;
            notifyInteraction(TrackingUrlType.EVENT_VIDEO_IMPRESSION.buildUri());
        }

        @Override
        public void onVideoDismissed() {
        }

        @Override
        public void onVideoClicked() {
            notifyInteraction(TrackingUrlType.ACTION_VIDEO_CLICK.buildUri());
        }
    };

    public VideoFragment() {
    }

    public static VideoFragment newInstance(AdResponse.MediationNetwork network) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putParcelable(AdResponse.MediationNetwork.class.getSimpleName(), network);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restored before the arguments are read; with no saved state the default of true
            // stays.
            shouldAutoPlay = savedInstanceState.getBoolean("should_auto_play");
        }

        if (getArguments() != null) {
            network = getArguments().getParcelable(AdResponse.MediationNetwork.class.getSimpleName());
            try {
                // Parsing happens here, after onAttach has set listener in the fragment lifecycle,
                // so parse errors can go to listener.onError.
                vastData = VastTagData.parse(network.response.body);
            } catch (XmlPullParserException | IOException e) {
                listener.onError(e);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video, container, false);
        closeButton = rootView.findViewById(R.id.closeButton);
        videoView = rootView.findViewById(R.id.videoView);
        try {
            videoView.setListener(videoListener);
            // vastData comes from onCreate; an IOException from setup is passed to the host rather
            // than thrown.
            videoView.setupVideoFromVast(vastData);
        } catch (IOException e) {
            listener.onError(e);
        }
        closeButton.setOnClickListener(this);
        return rootView;
    }

    public void notifyInteraction(Uri data) {
        if (listener != null) {
            listener.onFragmentInteraction(data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("should_auto_play", shouldAutoPlay);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only while shouldAutoPlay is true, so a completed video stays stopped when the
        // user returns to the app.
        if (videoView != null && shouldAutoPlay) {
            videoView.resumePlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pausePlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Releases the player when the fragment is destroyed; videoView is null if
            // onCreateView never ran.
            videoView.releasePlayer();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.closeButton) {
            notifyInteraction(TrackingUrlType.ACTION_VIDEO_CLOSE.buildUri());
        }
    }

    @Override
    public boolean onBackPressed() {
        // Close is reported only when the view allows it, yet the method returns true in every
        // case, so Back is consumed even while the video cannot close.
        if (videoView.canClose()) {
            notifyInteraction(TrackingUrlType.ACTION_VIDEO_CLOSE.buildUri());
        }
        return true;
    }
}
