// Stand-in for advancedluban's OnCompressListener (me.shaohui.advancedluban), written from the app's callers.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
