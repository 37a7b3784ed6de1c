/*
 * A full-width dialog pinned to the bottom of the screen that lists the current user's articles
 * page by page and submits a tapped one to the column cateId. onCreate creates mHandler, then
 * requests page 1. Each network response is parsed on a background thread, stored in a field and
 * handed to the main thread through mHandler, where setAdapter fills, reloads or extends the list.
 * Load-more callbacks from the list set page and repeat the request. A submission response shows a
 * toast and closes the dialog.
 */
package cn.raltetix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.WritingActivity_;
import cn.raltetix.app.adapter.OtherArticleAdapter;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.WriteListBySelfResult;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.leancloud.chatkit.utils.Unicode;

import com.google.gson.Gson;
import com.mellalor.myrecycleview.listview.MyRecycleView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Implements two callbacks: the list's load-more click, which drives paging, and the adapter's
 * submit click on an item.
 */
public class BottomStyleDialog extends Dialog implements MyRecycleView.OnLoadingClickLinstener, OtherArticleAdapter.SubOnCLick {

    private TextView mTvOpen;
    private TextView mTvWrite;

    private MyRecycleView mSelectMv;
    private ImageView mImageClose;
    private LinearLayout mLlDialog;
    /**
     * One-based page for the next request. setAdapter also reads it to choose between creating,
     * replacing or appending.
     */
    private int page = 1;
    /**
     * Written on the network callback thread and read in setAdapter on the main thread after the
     * post.
     */
    private WriteListBySelfResult result;
    private OtherArticleAdapter mAdapter;
    /**
     * Must exist before the first request, because every response is posted through it.
     */
    private Handler mHandler;
    private Context context;

    private TimeUtils timeUtils;
    /**
     * Sent as the columnId form field of each submission.
     */
    private String cateId;

    /**
     * Window attributes are set here, before the dialog is first shown, so the first display
     * already spans the full width.
     */
    public BottomStyleDialog(Context context, String cateId, TimeUtils timeUtils) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
        this.timeUtils = timeUtils;
        this.cateId = cateId;
        /**
         * 获得window窗口的属性
         */
        Window window = this.getWindow();
        /**
         * 设置窗口零偏移
         */
        window.getDecorView().setPadding(0, 0, 0, 0);
        /**
         * 获得窗口属性
         */
        WindowManager.LayoutParams lp = window.getAttributes();
        /**
         * 设置窗口宽度为充满全屏
         */
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        /**
         * 将属性设置给窗体
         */
        window.setAttributes(lp);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_sub);
        initView();
        // The Handler is created before getOtherArticle so the response callback always finds it.
        mHandler = new Handler();
        getOtherArticle();

    }

    private void initView() {
        mSelectMv = (MyRecycleView) findViewById(R.id.select_mv);
        mLlDialog = (LinearLayout) findViewById(R.id.ll_dialog);
        mImageClose = (ImageView) findViewById(R.id.image_close);
        mTvOpen = (TextView) findViewById(R.id.tv_open);
        RelativeLayout ivClose = (RelativeLayout) findViewById(R.id.iv_close);
        mTvWrite = (TextView) findViewById(R.id.tv_write);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Opens the editor with empty title and content, placeholder hints, EDITOR_PARAM 1 and
        // isLocal true, then closes the dialog.
        mTvWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WritingActivity_.class);
                Bundle bundle = new Bundle();
                bundle.putString("TITLE_PARAM", "");
                bundle.putString("CONTENT_PARAM", "");
                bundle.putString("TITLE_PLACEHOLDER_PARAM", context.getString(R.string.example_post_title_placeholder));
                bundle.putString("CONTENT_PLACEHOLDER_PARAM", context.getString(R.string.example_post_content_placeholder));
                bundle.putInt("EDITOR_PARAM", 1);
                intent.putExtras(bundle);
                intent.putExtra("isLocal", true);
                context.startActivity(intent);
                dismiss();
            }
        });
        setNightPattern();
    }

    private void setNightPattern() {
        // A missing night-mode flag defaults to false, which selects the light colours.
        boolean value = SPUtils.getBoolean(context, NightPattern.NIGHT_FLAG, false);
        if (value == false) {
            mLlDialog.setBackgroundColor(NightPattern.WHITE_BG);
            mImageClose.setImageResource(R.drawable.ic_close);
            mTvOpen.setTextColor(NightPattern.BG_404146);
            mTvWrite.setTextColor(NightPattern.BG_404146);

        } else {
            mLlDialog.setBackgroundColor(NightPattern.BLACK_BG);
            mImageClose.setImageResource(R.drawable.ic_close_9a9a9a);
            mTvOpen.setTextColor(NightPattern.BG_9A9A9A);
            mTvWrite.setTextColor(NightPattern.BG_9A9A9A);
        }
    }

    private void getOtherArticle() {
        // Both otherUserId and userId carry the current user's id, so the list shows that user's
        // own articles. The page number goes last in the query.
        String writeList = "https://app.bookhub.example/v1_9/writeListByOther?otherUserId=" + MyApplication.getInstance().getUserIdString() + "&userId=" + MyApplication.getInstance().getUserIdString() + "&page=" + page;
        // The list request uses the OkHttp client in the com.avos.avoscloud.okhttp package, whose
        // callbacks take only Request and Response. Submission uses okhttp3.
        com.avos.avoscloud.okhttp.OkHttpClient okHttpClient = new com.avos.avoscloud.okhttp.OkHttpClient();
        com.avos.avoscloud.okhttp.Request request = new com.avos.avoscloud.okhttp.Request.Builder().url(writeList).get().build();
        okHttpClient.newCall(request).enqueue(new com.avos.avoscloud.okhttp.Callback() {
            @Override
            public void onFailure(com.avos.avoscloud.okhttp.Request request, IOException e) {

            }

            @Override
            public void onResponse(com.avos.avoscloud.okhttp.Response response) throws IOException {
                // The body is read on the callback thread, and its unicode escapes are converted
                // before Gson parses it. Views are touched only inside the posted Runnable.
                String resultContent = response.body().string();
                String s = Unicode.unicode2String(resultContent);
                Gson gson = new Gson();
                result = gson.fromJson(s, WriteListBySelfResult.class);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setAdapter();
                    }
                });
            }
        });
    }

    private void setAdapter() {
        // The first page creates the adapter and registers the listeners. A later page-1 result (a
        // reload) replaces the list, and other pages append to it. Each branch skips a response
        // whose result or data is missing.
        if (mAdapter == null && page == 1) {
            if (result == null || result.getResult() == null || result.getResult().getData() == null)
                return;
            mAdapter = new OtherArticleAdapter(context, result.getResult().getData(), R.layout.item_other_article_list, timeUtils);
            // Enabling load-more and registering this dialog makes further page requests arrive
            // through setOnRecylerViewClick.
            mSelectMv.setNeedLoadingMore(true);
            mSelectMv.setAdapter(mAdapter);
            mSelectMv.setOnLoadingClick(this);
            mAdapter.setSubOnCLick(this);
        } else if (page == 1) {
            if (result != null && result.getResult() != null && result.getResult().getData() != null)
                mAdapter.setList(result.getResult().getData());
        } else {
            // Appending also needs pageInfo, because addListMore takes the total count from it.
            if (mAdapter != null && result != null && result.getResult() != null && result.getResult().getData() != null
                    && result.getResult().getPageInfo() != null)
                mAdapter.addListMore(result.getResult().getData(), result.getResult().getPageInfo().getTotal());
        }
    }

    @Override
    public void setOnRecylerViewClick(boolean type, int pager) {
        page = pager;
        getOtherArticle();
    }

    @Override
    public void subOnClick(int artId) {
        postSubArticle(artId);
    }

    /**
     * Replaced by a fresh client on every submission.
     */
    private OkHttpClient mOkHttpClient;

    private void postSubArticle(int artId) {
        // Connect waits up to 15 seconds; read and write wait up to 20.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("artId", artId + "")
                .addFormDataPart("columnId", cateId)
                .addFormDataPart("userId", MyApplication.getInstance().getUserIdString())
                .build();
        // The token is wrapped as "Bearer{token}" in the Authorization header.
        final okhttp3.Request request = new okhttp3.Request.Builder()
                .header("Authorization", "Bearer{" + MyApplication.getInstance().getToken() + "}")
                .url("https://app.bookhub.example/v1_9/submission")
                .post(requestBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String resultContent = response.body().string();
                // This response goes through the app's own Unicode helper; the list response uses
                // the chatkit one.
                String s = cn.raltetix.app.utils.Unicode.unicode2String(resultContent);
                Gson gson = new Gson();
                final BaseResult result = gson.fromJson(s, BaseResult.class);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Code 200 shows success, and 405 means the article was already submitted
                        // to this column. Any other code shows a generic failure. A null parse
                        // shows no toast, but the dialog still closes.
                        if (result != null) {
                            if (result.getCode() == 200) {
                                Toasty.success(context, "成功", Toast.LENGTH_SHORT).show();
                            } else if (result.getCode() == 405) {
                                Toasty.fail(context, "该文章已经投稿过此专题", Toast.LENGTH_SHORT).show();
                            } else {
                                Toasty.fail(context, "失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        dismiss();
                    }
                });

            }
        });
        //post请求结束

    }
}
