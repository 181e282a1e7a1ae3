// Stand-in for the Facebook Audience Network SDK, which no registry here serves: a full-screen ad.
// There is no ad network here, so loadAd always answers onError and no ad is ever loaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    /**
     * Both arguments are ignored here, while the SDK keeps the placement id.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError());
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
