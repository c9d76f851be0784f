// Stand-in for Google Maps' MapsInitializer (Google Play services; not served by any registry):
// the stand-in maps need no set-up, so initialize reports success (ConnectionResult.SUCCESS, 0).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        return 0;
    }
}
