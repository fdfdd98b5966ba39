// Stand-in for the Facebook Audience Network SDK, which Maven Central does not serve; ad services are not rebuilt.
// No network: loadAd() reports the ad loaded at once, show() logs the placement and reports it displayed.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        Log.i("InterstitialAd", "displayed " + placementId);
        listener.onInterstitialDisplayed(this);
        return true;
    }
}
