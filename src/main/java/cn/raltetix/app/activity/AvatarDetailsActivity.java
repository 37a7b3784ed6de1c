/*
 * Shows the avatar image from the url extra, and a click on the top or bottom area closes the
 * screen. The night mode, light mode and getDate hooks do nothing.
 */
package cn.raltetix.app.activity;

import android.view.View;

import cn.raltetix.app.R;
import cn.raltetix.app.utils.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_avatar_detail)
public class AvatarDetailsActivity extends BaseActivity {


    @ViewById
    SimpleDraweeView avatar;
    @ViewById
    View top;
    @ViewById
    View bottom;
    @Extra
    String url;
    @Bean
    Utils utils;
    @Override
    void afterViews() {
        // The utils drawable is applied before setImageURI starts loading the url.
        utils.setDrawable(this,avatar, R.drawable.icon_share_qq);
        avatar.setImageURI(url);
    }
    @Override
    protected void nightMode() {

    }

    @Override
    protected void lightMode() {

    }

    @Override
    void getDate(int type) {

    }
    /**
     * Both outer regions finish the activity in the same way, so either tap dismisses the image.
     */
    @Click
    void top(){
        finish();
    }
    @Click
    void bottom(){
        finish();
    }
}
