// Stand-in for android.net.http.AndroidHttpClient (removed from the Android SDK in API 23): an
// Apache HttpClient (the served httpclient 4.5) with the platform class's set-up: the given user
// agent, a thread-safe connection pool, no automatic redirects, 60 s timeouts.
package android.net.http;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient extends DefaultHttpClient {
    private static final int SOCKET_OPERATION_TIMEOUT = 60 * 1000;

    private AndroidHttpClient(HttpParams params) {
        super(new PoolingClientConnectionManager(), params);
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, SOCKET_OPERATION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_OPERATION_TIMEOUT);
        HttpClientParams.setRedirecting(params, false);
        HttpProtocolParams.setUserAgent(params, userAgent);
        return new AndroidHttpClient(params);
    }
}
