// Stand-in for the OkHttp 2 copy bundled in the LeanCloud SDK (com.avos.avoscloud.okhttp), written from the callers:
// it hands each call on to the served OkHttp 3 (okhttp3).
package com.avos.avoscloud.okhttp;

public class OkHttpClient {
    final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

    public Call newCall(Request request) {
        return new Call(this, request);
    }
}
