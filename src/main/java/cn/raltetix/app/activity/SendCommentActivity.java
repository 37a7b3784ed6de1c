/*
 * Lets the user write a comment on an article or topic; its title, text and image arrive as
 * extras. The Send menu item checks the text and the login. saveDate then posts the comment on a
 * background thread, and getDate returns it to the caller with code.BACK_COMMENT and finishes.
 */
package cn.raltetix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.view.LoadingDialog;
import cn.raltetix.app.view.Toasty;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 写评论: 顶部显示被评论的内容, 发送后把评论带回上一个界面
 */
@EActivity(R.layout.activity_send_comment)
public class SendCommentActivity extends BaseActivity {

    /**
     * Item id of the Send action added in onCreateOptionsMenu and matched in
     * onOptionsItemSelected.
     */
    private static final int MENU_SEND = 1;

    @Extra
    String url;
    @Extra
    String title;
    @Extra
    String constent;
    @Extra
    int source_id;
    //回复的评论id, 0为直接评论
    @Extra
    int pid;
    //2 话题, 其它为文章
    @Extra
    int type;

    @ViewById
    TextView tvHeadName;
    @ViewById
    TextView tvHeadContent;
    @ViewById
    SimpleDraweeView ivView;
    @ViewById
    EditText etTalk;

    private String commentType;
    private String content;
    private LoadingDialog ld;

    @Override
    @AfterInject
    void afterInject() {
        // Maps the type extra to the comment kind sent to the server: 2 gives "topic" and every
        // other value gives "article".
        commentType = type == 2 ? "topic" : "article";
    }

    @Override
    void afterViews() {
        ld = new LoadingDialog(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        tvHeadName.setText(title);
        tvHeadContent.setText(constent);
        // With no image URL, the image view is hidden instead of being left empty.
        if (utils.isEmpty(url)) {
            ivView.setVisibility(View.GONE);
        } else {
            ivView.setImageURI(url);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_SEND, 0, "发送").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == MENU_SEND) {
            send();
        }
        // Returns true for every item, so each selection is treated as handled here.
        return true;
    }

    private void send() {
        // Kept in a field because saveDate runs later on a background thread, and getDate returns
        // the same text to the caller.
        content = etTalk.getText().toString().trim();
        if (utils.isEmpty(content)) {
            Toasty.fail(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
        } else if (content.length() > 500) {
            Toasty.fail(this, "评论不能超过500字", Toast.LENGTH_SHORT).show();
        } else if (!utils.checkLogin(mainApp, this)) {
            ld.show();
            saveDate();
        }
    }

    @Background
    void saveDate() {
        // A pid of 0 (a direct comment) is sent as -1. A positive pid makes this a reply to that
        // comment.
        BaseResult mResult = netHandler.postSendComment(source_id, content, pid > 0 ? pid : -1, commentType);
        setNet(mResult, 0, ld, true);
    }

    @Override
    void getDate(int dateType) {
        Intent intent = new Intent();
        intent.putExtra("pid", pid);
        intent.putExtra("content", content);
        // publishtime is the current time in whole seconds, as a string. For example, 123456 ms
        // gives "123".
        intent.putExtra("publishtime", "" + System.currentTimeMillis() / 1000);
        setResult(code.BACK_COMMENT, intent);
        finish();
    }

    @Override
    protected void nightMode() {
        getWindow().getDecorView().setBackgroundColor(NightPattern.BLACK_BG);
        if (toolbar != null) {
            toolbar.setBackgroundColor(NightPattern.BLACK_BG);
        }
        tvHeadName.setTextColor(NightPattern.BG_9A9A9A);
        tvHeadContent.setTextColor(NightPattern.BG_7A7A7A);
        etTalk.setTextColor(NightPattern.BG_9A9A9A);
    }

    @Override
    protected void lightMode() {
        getWindow().getDecorView().setBackgroundColor(NightPattern.WHITE_BG);
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
        }
        tvHeadName.setTextColor(NightPattern.BG_404146);
        tvHeadContent.setTextColor(NightPattern.BG_8B8687);
        etTalk.setTextColor(NightPattern.BG_404146);
    }
}
