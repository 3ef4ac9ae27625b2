/*
 * Stand-in for Google Mobile Ads' AdRequest, which no registry here serves: a request carries
 * nothing, as the app sets nothing on it.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
