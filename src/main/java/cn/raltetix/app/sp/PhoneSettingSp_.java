/*
 * Backs the PhoneSettingSp flags with the private preferences file "PhoneSettingSp". Each getter
 * wraps one boolean key with its default, so with nothing stored mobile network use reads false
 * and the other three read true. The editor from edit() sets the same keys in a chain and stores
 * them once apply() runs on it.
 */
package cn.raltetix.app.sp;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class PhoneSettingSp_
    extends SharedPreferencesHelper
{
    public PhoneSettingSp_(Context context) {
        super(context.getSharedPreferences("PhoneSettingSp", Context.MODE_PRIVATE));
    }

    public PhoneSettingSp_.PhoneSettingSpEditor_ edit() {
        return new PhoneSettingSp_.PhoneSettingSpEditor_(getSharedPreferences());
    }

    public BooleanPrefField canUseMobileNetwork() {
        return booleanField("canUseMobileNetwork", false);
    }

    public BooleanPrefField canPush() {
        return booleanField("canPush", true);
    }

    public BooleanPrefField canPushComment() {
        return booleanField("canPushComment", true);
    }

    /**
     * isWifi is a stored flag, not a live network check: it reads true until some caller writes
     * false through the editor.
     */
    public BooleanPrefField isWifi() {
        return booleanField("isWifi", true);
    }

    public static final class PhoneSettingSpEditor_
            extends EditorHelper
            <PhoneSettingSp_.PhoneSettingSpEditor_>
    {

        PhoneSettingSpEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Editor keys repeat the reader keys as plain strings, so renaming only one side splits
         * reads from writes.
         */
        public BooleanPrefEditorField<PhoneSettingSp_.PhoneSettingSpEditor_> canUseMobileNetwork() {
            return booleanField("canUseMobileNetwork");
        }

        public BooleanPrefEditorField<PhoneSettingSp_.PhoneSettingSpEditor_> canPush() {
            return booleanField("canPush");
        }

        public BooleanPrefEditorField<PhoneSettingSp_.PhoneSettingSpEditor_> canPushComment() {
            return booleanField("canPushComment");
        }

        public BooleanPrefEditorField<PhoneSettingSp_.PhoneSettingSpEditor_> isWifi() {
            return booleanField("isWifi");
        }

    }

}
