package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ads service's banner: it reaches no network; once asked for an ad it shows a
 * plain grey bar where the ad would be.
 */
public class AdView extends View
{
    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void loadAd(AdRequest request) { setBackgroundColor(Color.LTGRAY); }
}
