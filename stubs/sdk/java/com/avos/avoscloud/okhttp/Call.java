// Stand-in for the OkHttp 2 Call bundled in the LeanCloud SDK (com.avos.avoscloud.okhttp): enqueues on okhttp3.
package com.avos.avoscloud.okhttp;

import java.io.IOException;

public class Call {
    private final okhttp3.Call call;
    private final Request request;

    Call(OkHttpClient client, Request request) {
        this.request = request;
        this.call = client.client.newCall(request.request);
    }

    public void enqueue(final Callback callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) throws IOException {
                callback.onResponse(new Response(response));
            }
        });
    }
}
