package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads service's MobileAds: there is no ads service to start, so initialize does nothing.
 */
public class MobileAds
{
    public static void initialize(Context context, String appId) { }
}
