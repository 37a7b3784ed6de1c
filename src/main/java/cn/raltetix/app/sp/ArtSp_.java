/*
 * Reads and writes the three ArtSp values in the private preferences file "ArtSp". Each getter
 * returns a field wrapper that falls back to the default given here when its key is absent. edit()
 * returns a chained editor that sets values under the same keys, and the writes are stored only
 * when apply() is called on it.
 */
package cn.raltetix.app.sp;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class ArtSp_
    extends SharedPreferencesHelper
{


    /**
     * The file name must stay "ArtSp", or values saved earlier are no longer found.
     */
    public ArtSp_(Context context) {
        super(context.getSharedPreferences("ArtSp", Context.MODE_PRIVATE));
    }

    public ArtSp_.ArtSpEditor_ edit() {
        return new ArtSp_.ArtSpEditor_(getSharedPreferences());
    }

    public IntPrefField newestArtId() {
        return intField("newestArtId", -1);
    }

    public StringPrefField artCss() {
        return stringField("artCss", "");
    }

    public BooleanPrefField canPublic() {
        return booleanField("canPublic", true);
    }

    public static final class ArtSpEditor_
        extends EditorHelper<ArtSp_.ArtSpEditor_>
    {

        ArtSpEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Editor key strings must match the reader getters exactly; a mismatch writes to a key the
         * getters never read.
         */
        public IntPrefEditorField<ArtSp_.ArtSpEditor_> newestArtId() {
            return intField("newestArtId");
        }

        public StringPrefEditorField<ArtSp_.ArtSpEditor_> artCss() {
            return stringField("artCss");
        }

        public BooleanPrefEditorField<ArtSp_.ArtSpEditor_> canPublic() {
            return booleanField("canPublic");
        }

    }

}
