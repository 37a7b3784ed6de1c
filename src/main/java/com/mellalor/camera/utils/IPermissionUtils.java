package com.mellalor.camera.utils;

/**
 * 权限帮组类
 */


public interface IPermissionUtils {
    /**
     * 申请 拨打电话 权限
     *
     * @return boolean
     */
    public boolean CallPhone();
    /**
     * 申请 照相 权限
     *
     * @return boolean
     */
    public boolean Camer() ;
    /**
     * 申请 录音 权限
     *
     * @return boolean
     */
    public boolean Audio();
    /**
     * 申请 写入联系人 权限
     *
     * @return boolean
     */
    public boolean WriteContact();
    /**
     * 申请 存储 权限
     *
     * @return boolean
     */
    public boolean Storage () ;
    /**
     * 申请 定位 权限
     *
     * @return boolean
     */
    public boolean Location() ;
}
