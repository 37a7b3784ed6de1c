// Stand-in for LeanCloud IM's AVIMException (com.avos.avoscloud.im.v2), written from the callers: the stand-in raises none.
package com.avos.avoscloud.im.v2;

/**
 * Holds no error code, unlike LeanCloud IM's exception.
 */
public class AVIMException extends Exception {
}
