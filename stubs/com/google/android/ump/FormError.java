// Stand-in for Google's User Messaging Platform (UMP consent SDK), not the real library. Here
// consent is never required: once the consent information is updated, ads may be requested.
// Nothing fails here, so no error is ever made; the type exists for the callbacks.
package com.google.android.ump;

public final class FormError {

    private FormError() {
    }
}
