/*
 * Declares the three article-related stored values and their defaults, kept in one preferences
 * file shared across the app and named after this interface.
 */
package cn.raltetix.app.sp;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface ArtSp {

    /**
     * Reads as -1 until an id has been saved; the string field below reads as empty and canPublic
     * as true until written.
     */
    @DefaultInt(-1)
    int newestArtId();

    @DefaultString("")
    String artCss();

    @DefaultBoolean(true)
    boolean canPublic();
}
