// Stand-in for Google's User Messaging Platform (UMP consent SDK), not the real library. Here
// consent is never required: once the consent information is updated, ads may be requested.
package com.google.android.ump;

import androidx.annotation.NonNull;

/**
 * The app sets no parameters, so a request carries none.
 */
public final class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static final class Builder {
        @NonNull
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
