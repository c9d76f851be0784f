// Stand-in for Google Play services' AppIndex (the library is not served by any registry): the
// app only adds AppIndex.API to its GoogleApiClient (its indexing calls are disabled).
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");

    private AppIndex() {
    }
}
