// Stand-in for LeanCloud IM's AVIMConversationCreatedCallback (com.avos.avoscloud.im.v2.callback), used by the app's chat-kit code.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCreatedCallback {
    public abstract void done(AVIMConversation conversation, AVIMException e);
}
