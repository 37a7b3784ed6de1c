/*
 * Edits the nickname without any network call, so getDate does nothing. The msg extra fills the
 * field in advance. Save checks the text and hands it back to the calling screen as the "nickName"
 * extra with result code CHANGE_USERINFO_BACK, then finishes. Night and light modes recolour the
 * same views and the status bar.
 */
package cn.raltetix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.view.Toasty;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_info)
public class ChangeInfoActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * The toolbar title view; this class only sets its colour.
     */
    @ViewById(R.id.tv_toolbar_title)
    TextView tvAllSign;
    @ViewById
    TextView btSave;
    @ViewById
    EditText etNickname;
    @ViewById(R.id.button_back)
    ImageView back;
    @ViewById
    LinearLayout drawerLayout;
    @Extra
    String title, msg;

    @Override
    protected void nightMode() {
        drawerLayout.setBackgroundColor(NightPattern.BLACK_BG);
        etNickname.setTextColor(NightPattern.BG_9A9A9A);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvAllSign.setTextColor(NightPattern.BG_9A9A9A);
        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
        try {

            // setStatusBarColor needs API 21 or higher, and the window flag lets the bar colour be
            // drawn. Any exception is printed and the view colours set above are kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(NightPattern.BLACK_BG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void lightMode() {
        drawerLayout.setBackgroundColor(NightPattern.WHITE_BG);
        etNickname.setTextColor(NightPattern.BG_404146);
        back.setImageResource(R.drawable.ic_back_black);
        tvAllSign.setTextColor(NightPattern.BG_404146);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void afterViews() {
        // The field is filled only when utils.isNull rejects msg; otherwise it keeps the layout's
        // default text.
        if (!utils.isNull(msg)) {
            etNickname.setText(msg);
        }
    }

    @Click(R.id.button_back)
    void onClickBack() {
        finish();
    }

    @Override
    void getDate(int type) {

    }

    @Click(R.id.btSave)
    void btSave() {
        // The result is set only when the text passes canSaveCheck. On failure a toast explains
        // why and the screen stays open.
        if (canSaveCheck()) {
            Intent mIntent = new Intent();
            mIntent.putExtra("nickName", etNickname.getText().toString());
            // The calling screen reads the new name from the "nickName" extra, so the key must
            // match on that side.
            setResult(code.CHANGE_USERINFO_BACK, mIntent);
            finish();
        }

    }

    /**
     * Checks for a null name first and then the nickname rule, so only the first failing check
     * shows a toast.
     */
    public boolean canSaveCheck() {
        boolean result = false;
        if (utils.isNull(etNickname.getText().toString())) {
            Toasty.fail(this, getString(R.string.error_nickname_null), Toast.LENGTH_SHORT)
                    .show();
        } else if (!utils.checkNickName(etNickname.getText().toString())) {
            Toasty.fail(this, getString(R.string.str_register_nickname_rule), Toast.LENGTH_SHORT)
                    .show();
        } else {
            result = true;
        }
        return result;
    }
}
