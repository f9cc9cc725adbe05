// Stand-in for Google's User Messaging Platform (UMP consent SDK), not the real library. Here
// consent is never required: once the consent information is updated, ads may be requested.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(@NonNull FormError formError);
    }

    private volatile boolean updated;

    ConsentInformation() {
    }

    /**
     * The update always succeeds and finds that no consent is required; the success listener runs
     * on the main thread.
     */
    public void requestConsentInfoUpdate(@NonNull Activity activity, @NonNull ConsentRequestParameters params,
            @NonNull OnConsentInfoUpdateSuccessListener onSuccess,
            @NonNull OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            updated = true;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    /**
     * False until the consent information has been updated in this process; then true, since
     * consent is not required.
     */
    public boolean canRequestAds() {
        // The real SDK stores the status, so it can be true at launch before any update, whereas
        // this starts false in each process.
        return updated;
    }
}
