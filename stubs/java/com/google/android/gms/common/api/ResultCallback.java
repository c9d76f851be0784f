// Stand-in for Google Play services' ResultCallback (the library is not served by any registry).
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
