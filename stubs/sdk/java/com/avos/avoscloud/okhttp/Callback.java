// Stand-in for the OkHttp 2 Callback bundled in the LeanCloud SDK (com.avos.avoscloud.okhttp), written from the callers.
package com.avos.avoscloud.okhttp;

import java.io.IOException;

public interface Callback {
    void onFailure(Request request, IOException e);

    void onResponse(Response response) throws IOException;
}
