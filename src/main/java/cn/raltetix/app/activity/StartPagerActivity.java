/*
 * Startup splash screen that shows a background image, requests runtime permissions and fades the
 * background in. When the fade starts it applies the push setting, may start the article-cache
 * delete service and may clear an old login. When the fade ends it asks the server about the
 * splash ad stored in SQLite. getId copies the stored row into the member fields, and getSplashes
 * and getSqliteData read them. Depending on the response code, the screen saves a new ad, shows
 * the stored ad with a 3-second countdown, or deletes the row and fetches again with id 0. Every
 * path ends by opening MainActivity_ and finishing.
 */
package cn.raltetix.app.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.database.SplashesDBHelper;
import cn.raltetix.app.greenDao.ArtInfo;
import cn.raltetix.app.greenDao.GreenDaoUtils;
import cn.raltetix.app.greenDao.IGreenDaoUtils;
import cn.raltetix.app.net.result.SplashesResult;
import cn.raltetix.app.service.ArtCacheDelectServices_;
import cn.raltetix.app.sp.ArtSp_;
import cn.raltetix.app.sp.PhoneSettingSp_;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.utils.TextUtils;
import cn.raltetix.app.utils.Utils;
import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@Fullscreen
@EActivity(R.layout.activity_start_pager)
public class StartPagerActivity extends BaseActivity {

    /**
     * The fields from buttonContent to type mirror the columns of the stored splash row; getId
     * fills them and they keep their Java defaults (0, false, null) when the table is empty.
     */
    private String buttonContent;
    private long endTime;
    private String extend;
    private int id;
    private boolean isOne;
    private int open;
    private int splashesType;
    private long starTime;
    private int status;
    private String thumb;
    private String title;
    private int type;
    @ViewById
    SimpleDraweeView ivBg;
    @ViewById(R.id.rl_splashes)
    RelativeLayout rlSplashes;
    @ViewById(R.id.splashes_time)
    TextView splashesTime;
    @ViewById(R.id.iv_splashes)
    SimpleDraweeView ivSplashes;
    @ViewById(R.id.splashes_content)
    TextView splashesContent;

    @Bean
    Utils utils;
    private SplashesDBHelper mSplashesDBHelper;
    private SplashesResult mSplashesResult;
    /**
     * Maximum time since last login before account data is wiped, compared in the same unit as
     * utils.TimeNow(); 1296000000 equals 15 days in milliseconds.
     */
    private long MAXTIME = 1296000000;
    @Bean(GreenDaoUtils.class)
    IGreenDaoUtils greenDaoUtils;
    @Pref
    UserSp_ uSp;
    @Pref
    ArtSp_ artSp;
    @Bean
    TextUtils mTextUtils;
    /**
     * Created only in getSqliteData; the click handlers cancel it so its onFinish does not open
     * MainActivity_ a second time.
     */
    private MyTimer mMyTimer;
    @Pref PhoneSettingSp_ pSetting;
    /**
     * Fresco has to be initialized before any SimpleDraweeView, such as ivBg, loads an image.
     */
    @Override
    void afterInject() {
        Fresco.initialize(this);
    }

    @Override
    protected void nightMode() {

    }

    @Override
    protected void lightMode() {

    }

    @Override
    void afterViews() {
        getId();
        utils.setDrawable(this,ivBg,R.drawable.start_pager_1_8);
        String[] per = {Manifest.permission.ACCESS_WIFI_STATE, Manifest
                .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest
                .permission.READ_PHONE_STATE, Manifest.permission.INTERNET

        };
        // If any permission is still needed, the animation waits for onPermissionResult with
        // request code 100; otherwise it starts at once.
        if (needToRequestPermission(per)) {
            requestPermission(per, 100);
        } else {
            startAnimation();
        }
        // Runs on a background thread whether or not permissions are granted, so the article CSS
        // is loaded even when the screen later finishes.
        getCss();
    }

    /**
     * Reads every stored splash row; the loop overwrites the fields each time, so the last row
     * wins. A stored value that is not numeric makes parseInt or parseLong throw here.
     */
    @UiThread
    void getId() {
        mSplashesDBHelper = SplashesDBHelper.getInstance(this);
        Cursor cursor = mSplashesDBHelper.query();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("mid")));
                buttonContent = cursor.getString(cursor.getColumnIndex("buttonContent"));
                endTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("endTime")));
                extend = cursor.getString(cursor.getColumnIndex("extend"));
                open = Integer.parseInt(cursor.getString(cursor.getColumnIndex("open")));
                splashesType = Integer.parseInt(cursor.getString(cursor.getColumnIndex("splashesType")));
                starTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("starTime")));
                status = Integer.parseInt(cursor.getString(cursor.getColumnIndex("status")));
                thumb = cursor.getString(cursor.getColumnIndex("thumb"));
                title = cursor.getString(cursor.getColumnIndex("title"));
                type = Integer.parseInt(cursor.getString(cursor.getColumnIndex("type")));
                isOne =Boolean.parseBoolean(cursor.getString((cursor.getColumnIndex("isOne"))));
            }
        }
        cursor.close();
    }


    /**
     * When online, fetches the article CSS and caches it in artSp; when offline, falls back to the
     * last cached copy.
     */
    @Background
    void getCss(){
        if (Constant.HASINTENTNET){
            Constant.ARTICLECSS = netHandler.getArticleCss();
            artSp.artCss().put(Constant.ARTICLECSS);
        }else {
            Constant.ARTICLECSS = artSp.artCss().get();
        }
    }

    @Override
    protected void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A single denial finishes the screen. An empty grantResults array leaves isAllow true, so
        // the animation starts.
        boolean isAllow = true;
        for (int i : grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                isAllow = false;
            }
        }
        if (isAllow) {
            startAnimation();
        } else {
            finish();
        }
    }


    @Override
    void getDate(int type) {
        // Type 0 is the success path after setNet is given mSplashesResult: the new splash is
        // stored for later launches and the app moves on.
        if (type == 0) {
            saveDataToSqlite();
            MainActivity_.intent(this).start();
            finish();
        }
    }

    private void saveDataToSqlite() {
        ContentValues values = new ContentValues();
        values.put("mid", mSplashesResult.getResult().getId());
        values.put("buttonContent", mSplashesResult.getResult().getButtonContent() + "");
        values.put("endTime", mSplashesResult.getResult().getEndTime());
        values.put("extend", mSplashesResult.getResult().getExtend());
        values.put("open", mSplashesResult.getResult().getOpen());
        values.put("splashesType", mSplashesResult.getResult().getSplashesType());
        values.put("starTime", mSplashesResult.getResult().getStarTime());
        values.put("status", mSplashesResult.getResult().getStatus());
        values.put("thumb", mSplashesResult.getResult().getThumb());
        values.put("title", mSplashesResult.getResult().getTitle());
        values.put("type", mSplashesResult.getResult().getType());
        // A freshly saved ad has not been shown yet, which lets a later 404 with a non-zero
        // splashesType show it once.
        values.put("isOne", "false");
        mSplashesDBHelper.insert(values);
    }


    @Background
    void getSplashes() {
        // Sends the stored id; id 0 means nothing is stored.
        mSplashesResult = netHandler.getSplashesResult(id);
        if (mSplashesResult != null) {
            if (mSplashesResult.getCode() == 200) {
                if (mSplashesResult.getResult() != null) {
                    setNet(mSplashesResult, 0, null, null);
                } else {
                    MainActivity_.intent(this).start();
                    finish();
                }
            } else if (mSplashesResult.getCode() == 404) {
                if (splashesType == 0) {
                    getSqliteData();
                } else {
                    if (!isOne) {
                        getSqliteData();
                        updataSqlite();
                    } else {
                        MainActivity_.intent(this).start();
                        finish();
                    }
                }

            } else if (mSplashesResult.getCode() == 40001) {
                deleteData();
                getData();
            } else {
                MainActivity_.intent(this).start();
                finish();
            }
        } else {
            MainActivity_.intent(this).start();
            finish();
        }
    }

    /**
     * Not annotated, so it runs on the background thread of getSplashes that calls it.
     */
    void getData() {
        mSplashesResult = netHandler.getSplashesResult(0);
        if (mSplashesResult != null) {
            if (mSplashesResult.getCode() == 200) {
                if (mSplashesResult.getResult() != null) {
                    setNet(mSplashesResult, 0, null, null);
                } else {
                    MainActivity_.intent(this).start();
                    finish();
                }
            } else {
                MainActivity_.intent(this).start();
                finish();
            }
        } else {
            MainActivity_.intent(this).start();
            finish();
        }

    }

    @UiThread
    void getSqliteData() {
        // Counts down 3000 ms with ticks every 1000 ms; on finish it opens MainActivity_.
        mMyTimer = new MyTimer(3000, 1000);
        mMyTimer.start();
        rlSplashes.setVisibility(View.VISIBLE);
        ivSplashes.setImageURI(thumb);
        if (!mTextUtils.isEmpty(buttonContent)) {
            splashesContent.setVisibility(View.VISIBLE);
            splashesContent.setText(buttonContent);
        } else {
            splashesContent.setVisibility(View.GONE);
        }

        // The skip/countdown label is shown only when open is 1.
        if (open == 1) {
            splashesTime.setVisibility(View.VISIBLE);
        } else {
            splashesTime.setVisibility(View.GONE);
        }
        rlSplashes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMyTimer.cancel();
                // type selects the tap target: 1 opens extend as a URL in the web screen, 2 opens
                // an article, 3 opens a special, and 4 opens a topic. extend is parsed as an int
                // for 2 and 4 and passed as a string for 1 and 3. The timer is cancelled first so
                // onFinish does not also open MainActivity_.
                if (type == 1) {
                    // MainActivity_ is started before the target screen so that, in the same task,
                    // backing out of the target lands on MainActivity_.
                    MainActivity_.intent(StartPagerActivity.this).start();
                    finish();
                    WebViewActivity.startWithUrl(StartPagerActivity.this, extend);
                } else if (type == 2) {
                    MainActivity_.intent(StartPagerActivity.this).start();
                    finish();
                    CommendDetailsActivity_.intent(StartPagerActivity.this).extra("id", Integer.parseInt(extend)).start();
                } else if (type == 3) {
                    MainActivity_.intent(StartPagerActivity.this).start();
                    finish();
                    SpecialDetailsActivity_.intent(StartPagerActivity.this).extra("cate_id", extend).start();
                } else if (type == 4) {
                    MainActivity_.intent(StartPagerActivity.this).start();
                    finish();
                    TopicDetailsActivity_.intent(StartPagerActivity.this).extra("topicId", Integer.parseInt(extend)).start();
                }
            }
        });
        splashesTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMyTimer.cancel();
                MainActivity_.intent(StartPagerActivity.this).start();
                finish();
            }
        });
    }

    public void deleteData() {
        // Id 0 means no row was loaded, so there is nothing to delete.
        if (id != 0)
            mSplashesDBHelper.delete(Integer.toString(id));
    }

    /**
     * Marks the stored row, matched by mid, as already shown once.
     */
    public void updataSqlite() {
        ContentValues values = new ContentValues();
        values.put("isOne", "true");
        String whereClause = "mid=?";
        String[] whereArgs = {String.valueOf(id)};
        mSplashesDBHelper.update(values, whereClause, whereArgs);
    }

    void startAnimation() {
        // Fades ivBg from 80% to full opacity over 1500 ms; the listener is attached right after,
        // before the first animation frame runs.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 1.0f);
        alphaAnimation.setDuration(1500);
        ivBg.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                checkPush();
                try {
                    // Runs on a background thread, so the list query does not block the animation.
                    checkList();
                    // The login-expiry check runs only for a logged-in user with a stored login
                    // time, and never in debug builds.
                    if (uSp.isLogin().get() && !utils.isNull(uSp.userLastLoginTime().get()) && !Constant.DEBUG) {
                        long userLastLogin = Long.parseLong(uSp.userLastLoginTime().get());
                        //最后登录时间无效，更新时间
                        if (userLastLogin <= 0) {
                            uSp.userLastLoginTime().put(utils.TimeNow() + "");
                        } else if (utils.TimeNow() - userLastLogin > MAXTIME) {
                            //    删除账号信息
                            mainApp.CleanUserDate(StartPagerActivity.this);
                            // Phone settings are cleared together with the account data.
                            pSetting.clear();
                        }

                    }

                } catch (Exception e) {
                    // Catches, among others, parseLong failing on a stored login time that is not
                    // numeric.
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The network check starts only after the 1.5 s fade, so the background stays on
                // screen at least that long.
                getSplashes();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }

    private void checkPush() {
//        判断推送

        if (!pSetting.canPush().get()){
            // Turns JPush off when the user has disabled push in phone settings.
            JPushInterface.stopPush(getApplicationContext());
        }
    }

    @Background
    void checkList(){
        List<ArtInfo> mList = greenDaoUtils.getAllDateList();
        // The cache delete service is started only when at least one ArtInfo record exists.
        if (mList.size()<1){
            utils.debug("jump over art delete");
        }else {
            utils.debug("into art delete");
            startDeleteService();
        }
    }

    /**
     * Hops back to the UI thread to start the service from the background checkList.
     */
    @UiThread
    void startDeleteService(){
        ArtCacheDelectServices_.intent(this).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper obtained in getId.
        mSplashesDBHelper.close();
    }

    class MyTimer extends CountDownTimer {
        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            MainActivity_.intent(StartPagerActivity.this).start();
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division: for example, 2999 ms left shows 2.
            splashesTime.setText("跳过 " + millisUntilFinished / 1000);
        }
    }
}
