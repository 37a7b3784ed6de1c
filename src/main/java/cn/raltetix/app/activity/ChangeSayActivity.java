/*
 * Edits the user's signature using the nickname layout, with the hint replaced. The msg extra
 * fills the field in advance, and getDate does nothing because no request is made. Save checks the
 * text and returns it as the "say" extra with result code USERINFO_CHANGE_SAY, then finishes.
 * Night and light modes recolour the views and the status bar.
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
public class ChangeSayActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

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

            // setStatusBarColor needs API 21 or higher, and the flag lets the bar colour be drawn.
            // Any exception is only printed.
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
        // The field is filled only when utils.isNull rejects msg.
        if (!utils.isNull(msg)) {
            etNickname.setText(msg);
        }

        // The hint is set in code because the layout is shared with the nickname screen.
        etNickname.setHint("输入签名");

    }

    @Click(R.id.button_back)
    void onClickBack() {
        finish();
    }

    @Override
    void getDate(int type) {

    }

    @Click
    void btSave() {
        if (canSaveCheck()) {
            Intent mIntent = new Intent();
            // The calling screen reads the text from the "say" extra under result code
            // USERINFO_CHANGE_SAY.
            mIntent.putExtra("say", etNickname.getText().toString());
            setResult(code.USERINFO_CHANGE_SAY, mIntent);
            finish();
        }
    }

    /**
     * Checks for a null value first and then the signature rule in utils.checkSay. Each failure
     * shows its own toast and returns false.
     */
    public boolean canSaveCheck() {
        boolean result = false;
        if (utils.isNull(etNickname.getText().toString())) {
            Toasty.fail(this, getString(R.string.error_say_null), Toast.LENGTH_SHORT)
                    .show();
        } else if (!utils.checkSay(etNickname.getText().toString())) {
            Toasty.fail(this, getString(R.string.str_register_say_rule), Toast.LENGTH_SHORT)
                    .show();
        } else {
            result = true;
        }
        return result;
    }
}
