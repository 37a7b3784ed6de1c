// Stand-in for LeanCloud IM's AVIMTextMessage (com.avos.avoscloud.im.v2.messages), used by the app's chat-kit code: a typed text message.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class AVIMTextMessage extends AVIMTypedMessage {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
