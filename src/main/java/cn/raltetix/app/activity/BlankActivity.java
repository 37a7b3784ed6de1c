/*
 * Activity with a fixed layout and no data loading, theme changes or result handling; every
 * required override is empty.
 */
package cn.raltetix.app.activity;

import android.widget.ImageView;

import cn.raltetix.app.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_blank)
public class BlankActivity extends BaseActivity {

    @ViewById
    ImageView ivGenerate;

    @Override
    protected void nightMode() {

    }

    @Override
    protected void lightMode() {

    }

    @Override
    void afterViews() {
    }

    @Override
    void getDate(int type) {

    }
}
