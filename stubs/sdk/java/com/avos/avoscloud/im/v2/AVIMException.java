// Stand-in for LeanCloud IM's AVIMException (com.avos.avoscloud.im.v2), written from the callers.
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {
    public AVIMException(String message) {
        super(message);
    }
}
