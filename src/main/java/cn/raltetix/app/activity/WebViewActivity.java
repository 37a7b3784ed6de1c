/*
 * Activity that shows a web page whose address arrives in the "url" extra and is loaded once the
 * views are bound. The night and light mode hooks and getDate do nothing here.
 */
package cn.raltetix.app.activity;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import cn.raltetix.app.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {

    @ViewById
    WebView webView;
    @Extra
    String url;

    @Override
    protected void nightMode() {

    }

    @Override
    protected void lightMode() {

    }

    @Override
    void afterViews() {
        // Clears the title, so no caption shows above the page.
        setTitle("");
        webView.loadUrl(url);
    }

    public static void startWithUrl(FragmentActivity context, String url) {
        WebViewActivity_.intent(context).extra("url", url).start();
    }

    @Override
    void getDate(int id) {

    }
}
