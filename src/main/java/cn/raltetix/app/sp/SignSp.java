/*
 * Declares one stored integer, latest, which reads -1 until a value is saved.
 */
package cn.raltetix.app.sp;

import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface SignSp {

    @DefaultInt(-1)
    int latest();
}
