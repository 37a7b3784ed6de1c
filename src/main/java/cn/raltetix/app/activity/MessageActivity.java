/*
 * Shows the user's notifications in a paged MyRecycleView, keeps the floating audio indicator in
 * step with the current media, and routes taps on messages to the comment, profile and topic
 * screens. Each resume while logged in clears the unread count and reloads page 1 on a background
 * thread. The fetched result is passed to setNet with type 0, and getDate(0) is where the adapter
 * is built or updated according to page. A comment or like tap first shows a loading dialog and
 * re-fetches pages in the background to check the message's source status before opening the
 * comment screen. The activity registers with the audio observer and MainActivity's finish
 * listener in afterViews and leaves the observer in onDestroy.
 */
package cn.raltetix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.adapter.MessageAdapter;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.constant.ResultConstant;
import cn.raltetix.app.model.MediaInfo;
import cn.raltetix.app.net.model.UserMessageInfo;
import cn.raltetix.app.net.result.UserMessageListResult;
import cn.raltetix.app.observer.AudioParentObserver;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.Toasty;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_message)
public class MessageActivity extends BaseActivity implements MyRecycleView.OnLoadingClickLinstener, MessageAdapter.IOnMessageClick, MainActivity.OnAudioFinishListener {

    @ViewById(R.id.button_back)
    ImageView back;
    @ViewById(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById
    MyRecycleView mvMv;
    @Bean
    TimeUtils timeUtils;
    private MessageAdapter mAdapter;
    /**
     * Page numbers start at 1. A value of 1 means the list is replaced, a higher value means the
     * fetched rows are appended, and query searches pages 1 through this value.
     */
    private int page = 1;

    private UserMessageListResult mResult;
    private LoadingDialog ld;
    @ViewById(R.id.drawer_layout)
    LinearLayout drawerLayout;
    @App
    MyApplication application;
    /**
     * Set true in afterViews and cleared on the first logged-out resume, so only that first resume
     * opens login.
     */
    private boolean isFirst;
    @Bean
    ResultConstant code;

    @Override
    @AfterInject
    void afterInject() {
        // Set before the views exist; setAudioTitleShow later recomputes it from the current
        // media.
        needShowAudio = true;
    }

    @Override
    protected void nightMode() {
        drawerLayout.setBackgroundColor(NightPattern.BLACK_BG);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvToolbarTitle.setTextColor(NightPattern.BG_9A9A9A);
        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
        //设置状态栏颜色
        try {
            // setStatusBarColor exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // needed for the window to paint that colour.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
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
        back.setImageResource(R.drawable.ic_back_black);
        tvToolbarTitle.setTextColor(NightPattern.BG_404146);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.button_back)
    void onClickBack() {
        finish();
    }

    @Override
    void afterViews() {
        isFirst = true;
        tvToolbarTitle.setText("通知");
        mvMv.setNoDateRes(R.drawable.icon_no_notification);
        ld = new LoadingDialog(this, true);
        musicAnimControl();


    }


    //音乐动画控制
    private void musicAnimControl() {
        // Only the observer registration is undone in onDestroy; the MainActivity listener is set
        // through a static method.
        AudioParentObserver.getAudioParentObserver().addObserver(this);
        MainActivity.setOnAudioFinishListener(this);
        rocket();
        setAudioTitleShow();
    }

    private void setAudioTitleShow() {

        // The indicator is shown only when the current media has an article id. Types 1 and 2 mark
        // it as started and any other type as not started; for example, type 3 shows the indicator
        // as not started.
        MediaInfo mInfo = mainApp.getMediaInfo();
        if (mInfo != null && mInfo.getArtId() != null) {
            needShowAudio = true;
            if (mInfo.getType() == 1 || mInfo.getType() == 2) {
                isStartAudio = true;
            } else {
                isStartAudio = false;
            }
        } else {
            needShowAudio = false;
        }
        setAudioTitleView();
    }

    @Override
    public void onAudioFinishListener() {
        // mToast holds the floating audio view, which is hidden once playback finishes.
        if (mToast != null) {
            mToast.hideView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioParentObserver.getAudioParentObserver().deleteObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // When logged in, it clears the unread count and reloads the first page. When logged
        // out, the first resume opens login; a later resume, for example after leaving login
        // without signing in, goes to the main screen.
        if (application.isLogin()) {
            mvMv.startLoad();
            cleanAllMessage();
            page = 1;
            setMessageDate();
        } else {
            if (isFirst) {
                isFirst = false;
                Login3Activity_.intent(this)
                        .start();
            } else {
                MainActivity_.intent(this).start();
            }
        }
    }

    @Background
    void cleanAllMessage() {
        // Runs on a background thread and is not chained to setMessageDate, so the clear and the
        // fetch may complete in either order.
        netHandler.postCleanAllUserUnreadComment();
    }

    @Background
    void setMessageDate() {
        // mResult is the field setAdapter reads, and it holds whichever page was current when this
        // call started.
        mResult = netHandler.getUserMessageList(page);
        setNet(mResult, 0, null, mvMv);
    }

    @Override
    void getDate(int type) {
        // Only type 0 is handled, which is the type setMessageDate passes to setNet.
        if (type == 0) {
            setAdapter();
        }
    }

    private void setAdapter() {
        // There are three cases. The first load creates the adapter. A later page-1 load, such as
        // after a resume, replaces the list. Any page above 1, such as load-more to page 3,
        // appends.
        if (mAdapter == null && page == 1) {
            mAdapter = new MessageAdapter(this, mResult.getResult().getData(), R.layout.item_message, imageUtils, timeUtils, utils, this);
            mvMv.setNeedLoadingMore(true);
            mvMv.setAdapter(mAdapter);
            mvMv.setOnLoadingClick(this);
        } else if (page == 1) {
            mAdapter.setList(mResult.getResult().getData());
        } else {
            mAdapter.addListMore(mResult.getResult().getData());
        }
    }

    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        // pager comes from the list view. Storing it makes setAdapter append and widens the range
        // query searches.
        page = pager;
        setMessageDate();
    }

    /**
     * Record the last tapped message and its kind; query and onQuery work from their own
     * parameters.
     */
    private UserMessageInfo current;
    private boolean currentIsZan;

    @Override
    public void onComment(UserMessageInfo u) {
        current = u;
        currentIsZan = false;
        queryStatus(u.getId(), false);
    }

    @Override
    public void onZan(UserMessageInfo u) {
        current = u;
        currentIsZan = true;
        queryStatus(u.getId(), true);
    }

    private void clickComment(UserMessageInfo u) {
        Intent mIntent = new Intent(this, AllCommentActivity_.class);
        // The source id is a string parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException.
        mIntent.putExtra("art_id", Integer.valueOf(u.getSourceId()));
        mIntent.putExtra("comment_id", u.getCommentId());
        startActivity(mIntent);
    }

    /**
     * Builds the same intent as clickComment, so a like tap also opens the comment screen at that
     * comment.
     */
    private void clickZan(UserMessageInfo u) {
        Intent mIntent = new Intent(this, AllCommentActivity_.class);
        mIntent.putExtra("art_id", Integer.valueOf(u.getSourceId()));
        mIntent.putExtra("comment_id", u.getCommentId());
        startActivity(mIntent);
    }

    @Override
    public void onPerson(UserMessageInfo u) {
        Intent intent = new Intent(this, OtherPersonActivity_.class);
        intent.putExtra("userId", u.getByUser().getByUserId());
        startActivity(intent);
    }

    @Override
    public void onTopicZan(UserMessageInfo u) {
        Intent intent = new Intent(this, TopicDetailsActivity_.class);
        // Unlike comment and like taps, a topic like opens the topic directly, without the
        // source-status check.
        intent.putExtra("topicId", Integer.valueOf(u.getSourceId()));
        intent.putExtra("headViewUrl", u.getSourceThumb());
        startActivity(intent);
    }

    private void queryStatus(String id, boolean isZan) {
        // The dialog is shown on the UI thread before the background query, and onQuery dismisses
        // it on every path.
        ld.show();
        query(id, isZan);
    }

    /**
     * Holds the last page query fetched, which is then handed to onQuery.
     */
    private UserMessageListResult qResult;

    /**
     * Fetches the loaded pages again, up to the one holding the message, to read its latest
     * source status.
     */
    @Background
    void query(String id, boolean isZan) {
        // For example, with page 3 and the message on page 2, pages 1 and 2 are fetched and the
        // loop stops. If the message is on no page up to 3, qResult ends as page 3 and onQuery
        // shows the failure toast. A null fetch counts as not found and the loop moves on.
        for (int p = 1; p <= page; p++) {
            qResult = netHandler.getUserMessageList(p);
            if (containsMessage(qResult, id)) {
                break;
            }
        }
        onQuery(qResult, id, isZan);
    }

    private boolean containsMessage(UserMessageListResult r, String id) {
        // Only the result and its data list are null-checked; getResult() is assumed to be
        // non-null.
        if (r == null || r.getResult().getData() == null) {
            return false;
        }
        for (UserMessageInfo d : r.getResult().getData()) {
            if (id.equals(d.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the target only if the message with this id is on the fetched page and its source
     * status is "1". If it is missing, has another status, or the fetch returned null, a failure
     * toast is shown instead.
     */
    @UiThread
    void onQuery(UserMessageListResult qResult, String id, boolean isZan) {

        boolean ret = false;
        UserMessageInfo result = null;
        if (qResult != null) {
            if (qResult.getResult().getData() != null && qResult.getResult().getData().size() > 0) {
                for (UserMessageInfo d : qResult.getResult().getData()) {
                    if (id.equals(d.getId())) {
                        // The status is compared as the string "1", with the constant on the left,
                        // so a null status simply fails the check.
                        if ("1".equals(d.getSourceStatus())) {
                            ret = true;
                            result = d;
                            break;
                        }
                    }
                }
            }
        }
        ld.dismiss();
        if (!ret) {
            Toasty.fail(this, "文章已下架", Toast.LENGTH_SHORT).show();
        } else {
            if (isZan) {
                clickZan(result);
            } else {
                clickComment(result);
            }
        }
    }

}
