// Stand-in for Google's User Messaging Platform (UMP consent SDK), not the real library. Here
// consent is never required: once the consent information is updated, ads may be requested.
// No form is ever shown here; only its dismissal callback type is needed.
package com.google.android.ump;

import androidx.annotation.Nullable;

public final class ConsentForm {

    private ConsentForm() {
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }
}
