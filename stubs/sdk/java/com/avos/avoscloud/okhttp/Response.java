// Stand-in for the OkHttp 2 Response bundled in the LeanCloud SDK (com.avos.avoscloud.okhttp), over okhttp3.Response.
package com.avos.avoscloud.okhttp;

public class Response {
    private final okhttp3.Response response;

    Response(okhttp3.Response response) {
        this.response = response;
    }

    public ResponseBody body() {
        return new ResponseBody(response.body());
    }
}
