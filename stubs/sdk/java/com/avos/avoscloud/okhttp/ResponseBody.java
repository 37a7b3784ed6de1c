// Stand-in for the OkHttp 2 ResponseBody bundled in the LeanCloud SDK (com.avos.avoscloud.okhttp), over okhttp3.ResponseBody.
package com.avos.avoscloud.okhttp;

import java.io.IOException;

public class ResponseBody {
    private final okhttp3.ResponseBody body;

    ResponseBody(okhttp3.ResponseBody body) {
        this.body = body;
    }

    public String string() throws IOException {
        return body.string();
    }
}
