// Stand-in for Google Play services' Api (the library is not served by any registry): the token
// of an API (LocationServices.API, AppIndex.API) that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
