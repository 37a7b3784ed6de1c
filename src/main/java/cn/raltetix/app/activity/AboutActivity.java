/*
 * About screen that shows the app version and switches its colours between night and day themes.
 * The generated AndroidAnnotations subclass binds the views, and afterViews then sets the toolbar
 * title and the version text. nightMode and lightMode repaint the same set of views plus the
 * status bar, and the back button closes the screen.
 */
package cn.raltetix.app.activity;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.utils.VersionUtil;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @Bean
    VersionUtil vUtils;

    //==============================================================================================
    //夜间模式所要改变的对象
    @ViewById
    LinearLayout activityAbout;
    @ViewById
    TextView tvVersion;
    @ViewById(R.id.tv_reserved)
    TextView tvReserved;
    @ViewById(R.id.tv_express)
    TextView tvExpress;
    @ViewById(R.id.tv_all_name)
    TextView tvAllName;
    @ViewById(R.id.view_line)
    View viewLine;
    @ViewById(R.id.button_back)
    ImageView back;

    @ViewById(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    //夜间模式
    @Override
    protected void nightMode() {
        // Night palette: dark backgrounds with grey text, divider, title and back icon.
        activityAbout.setBackgroundColor(NightPattern.BLACK_BG);
        tvReserved.setTextColor(NightPattern.BG_9A9A9A);
        tvExpress.setTextColor(NightPattern.BG_9A9A9A);
        tvAllName.setTextColor(NightPattern.BG_9A9A9A);
        viewLine.setBackgroundColor(NightPattern.BG_9A9A9A);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvToolbarTitle.setTextColor(NightPattern.BG_9A9A9A);
        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
        try {
            // setStatusBarColor exists only from Lollipop (API 21), and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for that colour to be drawn. Any
            // exception is only printed, so the theme change still finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(NightPattern.BLACK_BG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //日间模式
    @Override
    protected void lightMode() {
        // Day palette: the same views repainted with a white background and dark text.
        activityAbout.setBackgroundColor(NightPattern.WHITE_BG);
        tvReserved.setTextColor(NightPattern.BG_404146);
        tvExpress.setTextColor(NightPattern.BG_404146);
        tvAllName.setTextColor(NightPattern.BG_404146);
        viewLine.setBackgroundColor(NightPattern.BG_404146);
        back.setImageResource(R.drawable.ic_back_black);
        tvToolbarTitle.setTextColor(NightPattern.BG_404146);
        // 0 is a fully transparent colour, so the toolbar shows the layout behind it.
        mToolbar.setBackgroundColor(0);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // -1 as an ARGB int is 0xFFFFFFFF, which is opaque white.
                window.setStatusBarColor(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //==============================================================================================

    @Click(R.id.button_back)
    void onClickBack() {
        finish();
    }

    @Override
    void afterViews() {
        tvToolbarTitle.setText(getString(R.string.str_about_us));
        // The version text comes from VersionUtil and is set once here. Neither theme method
        // recolours it.
        tvVersion.setText(vUtils.getVersion(this, true));
    }

    @Override
    void getDate(int type) {

    }

}
