// Stand-in for the OkHttp 2 Request bundled in the LeanCloud SDK (com.avos.avoscloud.okhttp), over okhttp3.Request.
package com.avos.avoscloud.okhttp;

public class Request {
    final okhttp3.Request request;

    private Request(okhttp3.Request request) {
        this.request = request;
    }

    public static class Builder {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder get() {
            builder.get();
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}
