/*
 * Persists every UserSp value in the private preferences file "UserSp". Each getter wraps one key
 * with the same default the interface declares, so an absent key reads as that default: for
 * example, userSex reads "1" and userLastLoginTime reads "0". edit() returns an editor whose
 * methods set the same keys and return the editor for chaining; nothing reaches the file until
 * apply() is called on it. Reader and editor name keys with repeated string literals, so they must
 * be changed together.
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

public final class UserSp_
    extends SharedPreferencesHelper
{
    /**
     * Instances opened with any context of the app use the same named file, so values applied
     * through one are visible to the others.
     */
    public UserSp_(Context context) {
        super(context.getSharedPreferences("UserSp", Context.MODE_PRIVATE));
    }

    /**
     * A new editor is made on each call, so build one chain per update and apply it; separate
     * edit() calls each need their own apply().
     */
    public UserSp_.UserSpEditor_ edit() {
        return new UserSp_.UserSpEditor_(getSharedPreferences());
    }

    public BooleanPrefField isLogin() {
        return booleanField("isLogin", false);
    }

    public StringPrefField token() {
        return stringField("token", "");
    }

    public IntPrefField userId() {
        return intField("userId", 0);
    }

    public StringPrefField nickName() {
        return stringField("nickName", "");
    }

    public StringPrefField headUrl() {
        return stringField("headUrl", "");
    }

    /**
     * Defaults are strings even for numeric-looking values like "1", so reading userSex with
     * nothing stored yields that text rather than null.
     */
    public StringPrefField userSex() {
        return stringField("userSex", "1");
    }

    public StringPrefField userBirth() {
        return stringField("userBirth", "1990-01-01");
    }

    public StringPrefField userPhone() {
        return stringField("userPhone", "");
    }

    public StringPrefField userLastLoginTime() {
        return stringField("userLastLoginTime", "0");
    }

    /**
     * The three comment identity keys are separate from userId, nickName and headUrl; updating the
     * profile does not change them.
     */
    public StringPrefField commentUserId() {
        return stringField("commentUserId", "");
    }

    public StringPrefField commentUserNickName() {
        return stringField("commentUserNickName", "");
    }

    public StringPrefField commentUserAvatar() {
        return stringField("commentUserAvatar", "");
    }

    public StringPrefField userBackground() { return stringField("userBackground", ""); }

    public StringPrefField say() { return stringField("say", ""); }

    public StringPrefField weixin_binding() { return stringField("weixin_binding", ""); }

    public StringPrefField twitter_binding() { return stringField("twitter_binding", ""); }

    public StringPrefField mobile_binding() { return stringField("mobile_binding", ""); }

    /**
     * The verified flag is an int key, so callers compare a number rather than a boolean; when
     * unset it reads as 0.
     */
    public IntPrefField isVerified() { return intField("isVerified", 0); }

    public static final class UserSpEditor_
        extends EditorHelper<UserSp_.UserSpEditor_>
    {

        UserSpEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Each editor method returns a field whose put sets the value and hands back this editor,
         * so several keys can be set before one apply().
         */
        public BooleanPrefEditorField<UserSp_.UserSpEditor_> isLogin() {
            return booleanField("isLogin");
        }

        public StringPrefEditorField<UserSp_.UserSpEditor_> token() {
            return stringField("token");
        }

        public IntPrefEditorField<UserSp_.UserSpEditor_> userId() {
            return intField("userId");
        }

        public StringPrefEditorField<UserSp_.UserSpEditor_> nickName() {
            return stringField("nickName");
        }

        public StringPrefEditorField<UserSp_.UserSpEditor_> headUrl() {
            return stringField("headUrl");
        }

        public StringPrefEditorField<UserSp_.UserSpEditor_> userSex() {
            return stringField("userSex");
        }

        public StringPrefEditorField<UserSp_.UserSpEditor_> userBirth() {
            return stringField("userBirth");
        }

        public StringPrefEditorField<UserSp_.UserSpEditor_> userPhone() {
            return stringField("userPhone");
        }

        public StringPrefEditorField<UserSp_.UserSpEditor_> userLastLoginTime() {
            return stringField("userLastLoginTime");
        }

        public StringPrefEditorField<UserSp_.UserSpEditor_> commentUserId() {
            return stringField("commentUserId");
        }

        public StringPrefEditorField<UserSp_.UserSpEditor_> commentUserNickName() {
            return stringField("commentUserNickName");
        }

        public StringPrefEditorField<UserSp_.UserSpEditor_> commentUserAvatar() {
            return stringField("commentUserAvatar");
        }

        public StringPrefEditorField<UserSp_.UserSpEditor_> userBackground() { return stringField("userBackground"); }

        public StringPrefEditorField<UserSp_.UserSpEditor_> say() { return stringField("say"); }

        /**
         * Key names keep their underscores exactly, because the reader's weixin_binding and
         * related getters use the same spellings.
         */
        public StringPrefEditorField<UserSp_.UserSpEditor_> weixin_binding() { return stringField("weixin_binding"); }

        public StringPrefEditorField<UserSp_.UserSpEditor_> twitter_binding() { return stringField("twitter_binding"); }

        public StringPrefEditorField<UserSp_.UserSpEditor_> mobile_binding() { return stringField("mobile_binding"); }

        /**
         * Writes the int verified flag under the same key the reader's isVerified() reads with its
         * 0 fallback.
         */
        public IntPrefEditorField<UserSp_.UserSpEditor_> isVerified() { return intField("isVerified"); }

    }

}
