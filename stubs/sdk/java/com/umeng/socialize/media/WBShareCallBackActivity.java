// Stand-in for Umeng share's Weibo callback activity (com.umeng.socialize.media), written from the app's callers:
// a plain Activity that closes at once, as no Weibo client calls back here.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
