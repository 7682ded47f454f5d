// Stand-in for the Crittercism crash-reporting agent, so the app runs on the host (Robolectric).
// The real agent refuses the app's placeholder app id by throwing, and it reports to a remote
// service that cannot be reached here; this one reports nothing.
package com.crittercism.app;

import android.content.Context;

public final class Crittercism {

    private Crittercism() {
    }

    /**
     * Would install the crash handler for the given app id; the stand-in installs none.
     */
    public static synchronized void initialize(Context context, String appId) {
    }
}
