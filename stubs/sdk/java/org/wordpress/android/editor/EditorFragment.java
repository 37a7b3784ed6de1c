// Stand-in for the WordPress editor's EditorFragment (org.wordpress.android.editor), written from the app's callers.
// A working editor: a title field and a body field (HTML: what is set is read back as set; typed text is read back as
// <p> paragraphs), and above them the page in mWebView that shows the cover and offers the script calls the code makes
// (Enclave.updateCover(path), clearCover(), switchToDayMode(), switchToNightMode()); a tap on the cover calls setImageUrl().
// The host hears onEditorFragmentInitialized once the views exist, OnIsDomLoaded fires when the page has loaded.
package org.wordpress.android.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.wordpress.android.util.AppLog;
import org.wordpress.android.util.helpers.MediaFile;

public class EditorFragment extends EditorFragmentAbstract {
    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset='utf-8'>"
            + "<meta name='viewport' content='width=device-width, initial-scale=1'><style>"
            + "body{margin:0;background:#fff;color:#9A9A9A;font-family:sans-serif}"
            + "#cover{height:100vh;display:flex;align-items:center;justify-content:center;font-size:15px;"
            + "background:#F2F2F2 center/cover no-repeat}"
            + "body.night{background:#333}body.night #cover{background-color:#404146}"
            + "</style></head><body><div id='cover' onclick='nativeCallbacks.onCoverClicked()'>点击设置封面</div><script>"
            + "var Enclave={"
            + "updateCover:function(p){var c=document.getElementById('cover');var u=p.charAt(0)=='/'?'file://'+p:p;"
            + "c.style.backgroundImage='url(\"'+u.replace(/\"/g,'%22')+'\")';c.textContent='';},"
            + "clearCover:function(){var c=document.getElementById('cover');c.style.backgroundImage='';c.textContent='点击设置封面';},"
            + "switchToDayMode:function(){document.body.className='';nativeCallbacks.onNightMode(false);},"
            + "switchToNightMode:function(){document.body.className='night';nativeCallbacks.onNightMode(true);}};"
            + "</script></body></html>";

    protected Activity mActivity;
    protected EditorWebViewAbstract mWebView;
    private EditText mTitleView;
    private EditText mContentView;
    private String mTitle = "";
    private String mContentHtml = "";
    private CharSequence mTitlePlaceholder;
    private CharSequence mContentPlaceholder;
    private boolean mSettingContent;
    private OnIsDomLoaded mOnIsDomLoaded;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnIsDomLoaded {
        void onIsDomLoaded();
    }

    public void setOnIsDomLoaded(OnIsDomLoaded onIsDomLoaded) {
        mOnIsDomLoaded = onIsDomLoaded;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        mWebView = new EditorWebView(context, null);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.addJavascriptInterface(new Callbacks(), "nativeCallbacks");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mOnIsDomLoaded != null) mOnIsDomLoaded.onIsDomLoaded();
            }
        });
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * density)));

        mTitleView = new EditText(context);
        mTitleView.setSingleLine(true);
        mTitleView.setTextSize(20);
        mTitleView.setBackgroundColor(Color.TRANSPARENT);
        mTitleView.setPadding(pad, pad, pad, pad / 2);
        mTitleView.setHint(mTitlePlaceholder);
        mTitleView.setText(mTitle);
        mTitleView.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mTitle = s.toString();
            }
        });
        root.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mContentView = new EditText(context);
        mContentView.setGravity(Gravity.TOP | Gravity.START);
        mContentView.setTextSize(16);
        mContentView.setBackgroundColor(Color.TRANSPARENT);
        mContentView.setPadding(pad, pad / 2, pad, pad);
        mContentView.setHint(mContentPlaceholder);
        showContent();
        mContentView.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!mSettingContent) mContentHtml = toHtml(s.toString());
            }
        });
        root.addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        mWebView.loadDataWithBaseURL("file:///android_asset/", PAGE, "text/html", "utf-8", null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mEditorFragmentListener != null) mEditorFragmentListener.onEditorFragmentInitialized();
    }

    @Override
    public void setTitle(CharSequence text) {
        mTitle = text == null ? "" : text.toString();
        if (mTitleView != null) mTitleView.setText(mTitle);
    }

    @Override
    public void setContent(CharSequence text) {
        mContentHtml = text == null ? "" : text.toString();
        showContent();
    }

    @Override
    public CharSequence getTitle() throws IllegalEditorStateException {
        return mTitle;
    }

    @Override
    public CharSequence getContent() throws IllegalEditorStateException {
        return mContentHtml;
    }

    @Override
    public void setTitlePlaceholder(CharSequence placeholderText) {
        mTitlePlaceholder = placeholderText;
        if (mTitleView != null) mTitleView.setHint(placeholderText);
    }

    @Override
    public void setContentPlaceholder(CharSequence placeholderText) {
        mContentPlaceholder = placeholderText;
        if (mContentView != null) mContentView.setHint(placeholderText);
    }

    /** Called when the cover on the page is tapped. */
    public void setImageUrl() {
    }

    /**
     * Empty body in this stub, so no progress is shown; the WordPress editor reports the upload
     * progress on the image in its page.
     */
    public void onMediaUploadProgress(String mediaId, float progress) {
    }

    /** Puts the uploaded image at the end of the body. */
    public void onMediaUploadSucceeded(String localId, final MediaFile mediaFile) {
        // Unlike the WordPress editor, which swaps the local placeholder image named by localId
        // for the uploaded one, this stub ignores localId and appends the image as a new paragraph
        // at the end of the body.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mContentHtml = mContentHtml + "<p><img src=\"" + TextUtils.htmlEncode(mediaFile.getFileURL()) + "\"/></p>";
                showContent();
            }
        });
    }

    /**
     * This stub only logs the failure, while the WordPress editor also marks the image as failed
     * in its page.
     */
    public void onMediaUploadFailed(String localId, String errorMessage) {
        AppLog.d(AppLog.T.EDITOR, "upload of " + localId + " failed: " + errorMessage);
    }

    private void showContent() {
        if (mContentView == null) return;
        mSettingContent = true;
        mContentView.setText(Html.fromHtml(mContentHtml));
        mSettingContent = false;
    }

    private static String toHtml(String text) {
        StringBuilder html = new StringBuilder();
        for (String line : text.split("\n", -1)) {
            if (line.isEmpty()) continue;
            html.append("<p>").append(TextUtils.htmlEncode(line)).append("</p>");
        }
        return html.toString();
    }

    private void applyNightMode(boolean night) {
        int text = night ? Color.parseColor("#F2F2F2") : Color.parseColor("#404146");
        int hint = night ? Color.parseColor("#7A7A7A") : Color.parseColor("#B2B2B2");
        if (mTitleView != null) {
            mTitleView.setTextColor(text);
            mTitleView.setHintTextColor(hint);
            mContentView.setTextColor(text);
            mContentView.setHintTextColor(hint);
            ((View) mTitleView.getParent()).setBackgroundColor(night ? Color.parseColor("#333333") : Color.WHITE);
        }
    }

    private class Callbacks {
        @JavascriptInterface
        public void onCoverClicked() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setImageUrl();
                }
            });
        }

        @JavascriptInterface
        public void onNightMode(final boolean night) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    applyNightMode(night);
                }
            });
        }
    }

    private abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    static class EditorWebView extends EditorWebViewAbstract {
        EditorWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
