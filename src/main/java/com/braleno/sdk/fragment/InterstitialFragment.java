/*
 * Shows an HTML interstitial in a CustomWebView and reports user actions to the host activity as
 * tracking URIs. newInstance stores the mediation entry in the arguments, onCreate reads it back,
 * and onCreateView loads its response body. Page loads, link taps, the close button and Back each
 * become an onFragmentInteraction call. The fragment never removes itself, so closing is left to
 * the host.
 */
package com.braleno.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braleno.sdk.AMBrowser;
import com.braleno.sdk.R;
import com.braleno.sdk.listeners.OnFragmentInteractionListener;
import com.braleno.sdk.models.AdFormat;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.util.TrackingUrlType;
import com.braleno.sdk.views.CustomWebView;

public class InterstitialFragment extends BaseAdFragment implements View.OnClickListener {

    private OnFragmentInteractionListener listener;
    private CustomWebView webView;
    private View closeButton;
    private View rootView;

    private AdResponse.MediationNetwork network;
    private CustomWebView.WebViewListener webViewListener = new CustomWebView.WebViewListener() {
        // Lives in the listener object, so the impression is sent once per fragment instance even
        // if the page loads again.
        private boolean impressionSent = false;

        @Override
        public String onUrlClicked(String url) {
            // Opens the tapped URL in AMBrowser, tagged with the interstitial format, and then
            // reports the click.
            Context context = getActivity();
            Intent browserIntent = new Intent(context, AMBrowser.class);
            browserIntent.putExtra("extra_url", url);
            browserIntent.putExtra(AdFormat.class.getSimpleName(), AdFormat.INTERSTITIAL);
            context.startActivity(browserIntent);
            notifyInteraction(TrackingUrlType.ACTION_INTERSTITIAL_CLICK.buildUri());
            return null;
        }

        @Override
        public void onPageLoaded(String url) {
            if (!impressionSent) {
                impressionSent = true;
                notifyInteraction(TrackingUrlType.EVENT_INTERSTITIAL_IMPRESSION.buildUri());
            }
        }
    };

    public InterstitialFragment() {
    }

    public static InterstitialFragment newInstance(AdResponse.MediationNetwork network) {
        InterstitialFragment fragment = new InterstitialFragment();
        Bundle args = new Bundle();
        // The key is the class's simple name, and onCreate must read it back with the same key.
        args.putParcelable(AdResponse.MediationNetwork.class.getSimpleName(), network);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            network = getArguments().getParcelable(AdResponse.MediationNetwork.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_interstitial, container, false);
        webView = rootView.findViewById(R.id.webView);
        closeButton = rootView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);
        webView.setListener(webViewListener);
        // network is set only when arguments were present, so the fragment has to be built through
        // newInstance.
        webView.loadAdContent(null, network.response.body);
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
        // The host must implement OnFragmentInteractionListener or attaching throws; both onAttach
        // overloads apply the same rule.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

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
    public void onDetach() {
        super.onDetach();
        // After detach, notifyInteraction drops events instead of calling the old host.
        listener = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.closeButton) {
            notifyInteraction(TrackingUrlType.ACTION_INTERSTITIAL_CLOSE.buildUri());
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back sends the same close event as the button, and the method returns true every time.
        notifyInteraction(TrackingUrlType.ACTION_INTERSTITIAL_CLOSE.buildUri());
        return true;
    }
}
