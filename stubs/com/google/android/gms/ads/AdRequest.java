// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the real library: ads "load"
// locally and show a plain placeholder with the word "Ad". Nothing goes to the network.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * The app adds nothing to its requests, so a request carries nothing.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        @NonNull
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
