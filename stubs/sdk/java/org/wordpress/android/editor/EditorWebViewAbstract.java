// Stand-in for the WordPress editor's EditorWebViewAbstract (org.wordpress.android.editor), written from the app's callers:
// the editor's WebView, which runs the script calls the code makes on its page.
package org.wordpress.android.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public abstract class EditorWebViewAbstract extends WebView {
    public EditorWebViewAbstract(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void execJavaScriptFromString(String javaScript) {
        evaluateJavascript(javaScript, null);
    }
}
