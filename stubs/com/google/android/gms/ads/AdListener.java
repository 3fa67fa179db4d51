package com.google.android.gms.ads;

/**
 * Stand-in for the ads service's AdListener: the hooks that an app overrides, doing nothing here.
 */
public abstract class AdListener
{
    public void onAdClosed() { }
    public void onAdFailedToLoad(int errorCode) { }
}
