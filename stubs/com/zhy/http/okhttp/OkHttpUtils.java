// Replacement for the com.zhy okhttputils library (not on Maven Central): not the vendor's code,
// only the calls this app makes. Requests go through OkHttp 3; answers arrive on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point: {@code OkHttpUtils.get()/post().url(..).addParams(..).build().execute(callback)}.
 */
public class OkHttpUtils {
    private static OkHttpClient client;

    /** Sets the client every later request uses (tests point it at a local server). */
    public static synchronized void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** The client set by initClient, or a default one made on first use. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** GET: the params go into the query string. */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** POST: the params are sent as a form body. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
