// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the real library: ads "load"
// locally and show a plain placeholder with the word "Ad". Nothing goes to the network.
// Loading never fails here, so no error is ever made; the type exists for AdListener.
package com.google.android.gms.ads;

public final class LoadAdError {

    private LoadAdError() {
    }
}
