// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, no real ad.
// Loads its blank ad as a banner's AdView does; show() only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final AdView view;
    private String unitId;

    public InterstitialAd(Context context) {
        view = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
        unitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        view.setAdListener(adListener);
    }

    public void loadAd(AdRequest request) {
        view.loadAd(request);
    }

    /**
     * Only logs; the SDK displays a full-screen ad.
     */
    public void show() {
        Log.i("InterstitialAd", "shown: " + unitId);
    }
}
