// Stand-in for the InMobi SDK's entry point (com.inmobi.sdk.InMobiSdk): init starts the SDK for an
// account id. No service can be reached here: on the calling thread the listener gets no error
// when the account id is not empty, else the error's message.
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {

    /** Told how init ended: error is null on success. */
    public interface SdkInitializationListener {
        void onInitializationComplete(String error);
    }

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, SdkInitializationListener listener) {
        // Only an empty account id fails, and the context is ignored; InMobi's listener gets an
        // Error, not a String.
        listener.onInitializationComplete(accountId == null || accountId.isEmpty()
                ? "The account id is empty." : null);
    }
}
