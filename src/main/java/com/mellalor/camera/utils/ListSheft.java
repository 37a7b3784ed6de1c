/*
 * Turns a list into a Base64 text string by Java object serialization and turns such a string back
 * into a list, so a list can travel as a plain string, for example in an Intent extra. Both
 * methods catch every exception, log it under the same tag and return null instead of throwing.
 */
package com.mellalor.camera.utils;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 将list转String
 */

public class ListSheft {

    /**
     * Every element must be serializable, or writeObject throws, the error is logged and null is
     * returned. Base64.DEFAULT may insert line breaks into the result, and the decoder below
     * accepts them.
     */
    public static String SceneList2String(List<?> SceneList) {
        String SceneListString = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(SceneList);
            SceneListString = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            objectOutputStream.close();
        } catch (Exception e) {
            Log.e("list转换错误", e.toString());
        }
        return SceneListString;
    }

    /**
     * Reverses SceneList2String. A null or malformed string is caught and yields null, and the
     * cast to List is unchecked, so callers cast the elements themselves.
     */
    public static List<?> String2SceneList(
            String SceneListString) {
        List<?> SceneList = null;
        ObjectInputStream objectInputStream;
        java.io.ByteArrayInputStream byteArrayInputStream;
        try {
            byte[] buffer = Base64.decode(SceneListString.getBytes(),
                    Base64.DEFAULT);
            byteArrayInputStream = new java.io.ByteArrayInputStream(buffer);
            objectInputStream = new java.io.ObjectInputStream(byteArrayInputStream);
            SceneList = (List<?>) objectInputStream.readObject();
            objectInputStream.close();
        } catch (Exception e) {
            Log.e("list转换错误", e.toString());
        }
        return SceneList;
    }
}
