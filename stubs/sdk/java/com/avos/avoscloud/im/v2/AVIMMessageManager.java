// Stand-in for LeanCloud IM's AVIMMessageManager (com.avos.avoscloud.im.v2): holds the registered message handler and
// hands it each delivered message on the main thread.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

public class AVIMMessageManager {
    private static AVIMTypedMessageHandler defaultHandler;

    public static void registerDefaultMessageHandler(AVIMTypedMessageHandler handler) {
        defaultHandler = handler;
    }

    static void deliver(final AVIMTypedMessage message, final AVIMConversation conversation, final AVIMClient client) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (defaultHandler != null) defaultHandler.onMessage(message, conversation, client);
            }
        });
    }
}
