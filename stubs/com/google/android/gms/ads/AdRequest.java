package com.google.android.gms.ads;

/**
 * Stand-in for the ads service's AdRequest: a request that carries nothing, made by its Builder.
 */
public class AdRequest
{
    private AdRequest() { }
    public static class Builder
    {
        public AdRequest build() { return new AdRequest(); }
    }
}
