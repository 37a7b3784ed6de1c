/*
 * Runs a two-page login flow in a ViewPager, where page 0 is a LoginFragment and page 1 a
 * RegisterFragment. The private counter pager tracks the current page. userNotLogin stores the id,
 * identity type and identifier it is given and moves to page 1, and selecting page 1 calls
 * registerFragment.init(). Every back path steps pager down, and on page 0 it finishes the
 * activity. userIsLogin notifies the login observer, registers push tags and an alias for the
 * user, sets the LOGIN_BACK result and finishes.
 */
package cn.raltetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.adapter.LoginAdapter;
import cn.raltetix.app.fragment.LoginFragment;
import cn.raltetix.app.fragment.LoginFragment_;
import cn.raltetix.app.fragment.RegisterFragment;
import cn.raltetix.app.fragment.RegisterFragment_;
import cn.raltetix.app.observer.LoginSuccessObserver;
import cn.raltetix.app.view.NoSlideViewPager;

import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login3)
public class Login3Activity extends BaseActivity implements ViewPager.OnPageChangeListener {


    @App
    MyApplication app;
    @ViewById
    NoSlideViewPager nvVp;
    public static String identity_type_mobile = "1";
    public static String identity_type_weixin = "2";
    public static String identity_type_twitter = "3";
    /**
     * Filled by userNotLogin just before the register page is shown; id is read back through
     * getId.
     */
    public String id;
    public String identifier;
    public String identityType;
    private LoginAdapter loginAdapter;
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;

    public String refresh_token;
    public String token;
    public String vender_name;
    public String vender_icon;

    @Click(R.id.back_rl)
    void back() {
        subtractPager();
    }

    @Click(R.id.button_back)
    void buttonBack() {
        subtractPager();
    }

    @Override
    void afterViews() {

        setFragment();
    }

    @Override
    void getDate(int type) {
    }

    /**
     * Overridden without calling super, so the framework saves no state for this activity,
     * including its fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void setFragment() {
        loginFragment = new LoginFragment_();
        registerFragment = new RegisterFragment_();
        List<Fragment> mList = new ArrayList<>();
        mList.add(loginFragment);
        mList.add(registerFragment);
        loginAdapter = new LoginAdapter(getSupportFragmentManager(), mList);
        nvVp.setAdapter(loginAdapter);
        nvVp.addOnPageChangeListener(this);
        // A limit of 2 keeps both pages attached, so switching pages never tears a fragment down.
        nvVp.setOffscreenPageLimit(2);


    }

    public void userIsLogin() {
        LoginSuccessObserver.getAudioObserver().setMessage();
        app.addJpushTag("logined");
        app.addJpushTag(app.getUserIdString());
        app.setJpushTags(this);
        app.setJpushAlias(this, app.getUserIdString());
        // The back paths finish without setting any result, so the caller can tell a completed
        // login from a back-out by this LOGIN_BACK code.
        setResult(code.LOGIN_BACK);
        finish();
    }

    public void userNotLogin(String id, String identityType, String identifier) {
        this.id = id;
        this.identityType = identityType;
        this.identifier = identifier;
        goToNextPager();
    }

    private void goToNextPager() {
        // pager is capped at 1 because there are only two pages; a second call while on page 1
        // does nothing.
        if (pager < 1) {
            pager++;
            nvVp.setCurrentItem(pager);
        }
    }

    private void subtractPager() {
        // For example, on page 1 (register) back returns to page 0 (login); on page 0 it finishes
        // the activity.
        if (pager > 0) {
            pager--;
            nvVp.setCurrentItem(pager);
        } else {
            finish();
        }
    }

    @Override
    protected void nightMode() {
    }

    @Override
    protected void lightMode() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returns false for every key, including back after subtractPager has run, so the event is
        // reported as not handled.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            subtractPager();
        } else {
            return false;
        }
        return false;
    }

    public String getId() {
        return id;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs every time the register page becomes current, so the fragment is re-initialised
        // after each userNotLogin call.
        if (position == 1) {
            registerFragment.init();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Starts at 0, the login page; it is the only record of the current page used by the back
     * handling.
     */
    private int pager;

    @Override
    public void onBackPressed() {
        subtractPager();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the Umeng SDK finish third-party login or share callbacks
        // started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
