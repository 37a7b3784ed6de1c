/*
 * Checks and requests runtime permissions one at a time. Each public method passes a fixed
 * permission and request code to check, which returns true only if the permission is already
 * granted. Otherwise it asks the system when the context is an Activity. The user's answer arrives
 * later in that Activity's onRequestPermissionsResult, matched by the request code.
 */
package com.mellalor.camera.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 权限帮组类: each method returns whether the permission is held; when it is not and the context
 * is an Activity, it asks for it with the request code of PermisssionConstant.
 */
@EBean
public class PermissionUtils implements IPermissionUtils {

    @RootContext
    protected Context mContext;

    public PermissionUtils(Context context) {
        mContext = context;
    }

    /**
     * A false result does not mean denied. It can mean a request dialog has just been opened, so
     * callers should retry after the result callback.
     */
    private boolean check(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // A non-Activity context, such as an Application, cannot show the request, so the method
        // only reports false.
        if (mContext instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{permission}, requestCode);
        }
        return false;
    }

    @Override
    public boolean CallPhone() {
        return check(Manifest.permission.CALL_PHONE, PermisssionConstant.REQUEST_CODE_ASK_CALL_PHONE);
    }

    @Override
    public boolean Camer() {
        return check(Manifest.permission.CAMERA, PermisssionConstant.REQUEST_CODE_ASK_CANER);
    }

    @Override
    public boolean Audio() {
        return check(Manifest.permission.RECORD_AUDIO, PermisssionConstant.REQUEST_CODE_ADK_AUDIO);
    }

    @Override
    public boolean WriteContact() {
        return check(Manifest.permission.WRITE_CONTACTS, PermisssionConstant.REQUEST_CODE_WRITE_CONTACT);
    }

    @Override
    public boolean Storage() {
        return check(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermisssionConstant.REQUEST_CODE_EXTERNAL_STORAGE);
    }

    @Override
    public boolean Location() {
        return check(Manifest.permission.ACCESS_FINE_LOCATION, PermisssionConstant.REQUEST_CODE_READ_LOCATION);
    }
}
