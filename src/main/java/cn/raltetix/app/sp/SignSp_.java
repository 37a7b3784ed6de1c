/*
 * Keeps the SignSp value latest in the private preferences file "SignSp". latest() reads it with
 * -1 as the fallback, and edit().latest() sets it, but the value is stored only when the editor's
 * apply() is called.
 */
package cn.raltetix.app.sp;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class SignSp_
    extends SharedPreferencesHelper
{

    public SignSp_(Context context) {
        super(context.getSharedPreferences("SignSp", Context.MODE_PRIVATE));
    }

    public SignSp_.SignSpEditor_ edit() {
        return new SignSp_.SignSpEditor_(getSharedPreferences());
    }

    public IntPrefField latest() {
        return intField("latest", -1);
    }

    public static final class SignSpEditor_
        extends EditorHelper<SignSp_.SignSpEditor_>
    {

        SignSpEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Uses the same "latest" key as the reader, so a value applied here is what latest() above
         * returns.
         */
        public IntPrefEditorField<SignSp_.SignSpEditor_> latest() {
            return intField("latest");
        }

    }

}
