// Stand-in for LeanCloud IM's AVIMConversationCallback (com.avos.avoscloud.im.v2.callback), used by the app's chat-kit code.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
