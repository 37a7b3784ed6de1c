/*
 * Request codes 111 to 116, one per permission kind, so a permission result can be matched back to
 * the request that caused it.
 */
package com.mellalor.camera.utils;

/**
 * 申请权限请求码
 */


public class PermisssionConstant {
   public static final int REQUEST_CODE_ASK_CALL_PHONE = 111;
   public static final int REQUEST_CODE_ASK_CANER = 112;
   public static final int REQUEST_CODE_ADK_AUDIO = 113;
   public static final int REQUEST_CODE_WRITE_CONTACT = 114;
   public static final int REQUEST_CODE_READ_LOCATION = 115;
   public static final int REQUEST_CODE_EXTERNAL_STORAGE = 116;
}
