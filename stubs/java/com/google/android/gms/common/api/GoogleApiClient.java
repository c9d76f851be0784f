// Stand-in for Google Play services' GoogleApiClient (the library is not served by any registry):
// a client built with a set of APIs; connect() connects it and tells the registered callbacks
// (onConnected, posted to the main looper) as the library does. A callback registered while
// connected is told at once (posted too).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public static final class Builder {
        private final Context mContext;
        private final List<Api> mApis = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext, mApis);
        }
    }

    private final Context mContext;
    private final List<Api> mApis;
    private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnecting;
    private boolean mConnected;

    private GoogleApiClient(Context context, List<Api> apis) {
        mContext = context;
        mApis = new ArrayList<>(apis);
    }

    public Context getContext() {
        return mContext;
    }

    public boolean hasConnectedApi(Api api) {
        return mConnected && mApis.contains(api);
    }

    public synchronized void registerConnectionCallbacks(final ConnectionCallbacks callbacks) {
        if (!mCallbacks.contains(callbacks)) {
            mCallbacks.add(callbacks);
        }
        if (mConnected) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onConnected(null);
                }
            });
        }
    }

    public synchronized void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) {
        mCallbacks.remove(callbacks);
    }

    /**
     * Connecting in this stub always succeeds once the posted Runnable runs on the main looper.
     * The library can fail and report to an OnConnectionFailedListener, which this stub has no way
     * to register, and nothing here ever calls onConnectionSuspended.
     */
    public synchronized void connect() {
        if (mConnected || mConnecting) {
            return;
        }
        mConnecting = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ConnectionCallbacks> callbacks;
                synchronized (GoogleApiClient.this) {
                    if (!mConnecting) {
                        return;
                    }
                    mConnecting = false;
                    mConnected = true;
                    callbacks = new ArrayList<>(mCallbacks);
                }
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    public synchronized boolean isConnected() {
        return mConnected;
    }

    public synchronized void disconnect() {
        mConnecting = false;
        mConnected = false;
    }
}
