package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads service's full-screen ad: it reaches no network. An ad asked for is ready
 * once the main looper has run, as a real load ends later; show() uses it up and tells the
 * listener it was closed, as when a person closes the ad.
 */
public class InterstitialAd
{
    private AdListener listener; private boolean loaded;
    public InterstitialAd(Context context) { }
    public void setAdUnitId(String adUnitId) { }
    public void setAdListener(AdListener listener) { this.listener = listener; }
    public boolean isLoaded() { return loaded; }
    public void loadAd(AdRequest request)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run() { loaded = true; }
        });
    }
    public void show()
    {
        loaded = false;
        if (listener != null) { listener.onAdClosed(); }
    }
}
