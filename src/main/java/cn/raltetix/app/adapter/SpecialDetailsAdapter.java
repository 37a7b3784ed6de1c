/*
 * Binds a list of column articles into cards and fills a header that describes the column itself.
 * Each card shows text, a collect icon, a thumbnail sized from the screen width and, for audio
 * articles, a play control whose icon and time come from adapter-wide state set through
 * setMusicPlayView and setMusicTimeView. A tap on the card opens the article screen directly. Play
 * and collect taps are only forwarded to the registered OnItemClickListener, and setMusicPlayView
 * and setCollectView are the public ways to change row state. The header shows the column
 * description either as plain text or as HTML in a WebView, and both header and rows read the
 * night-mode preference on every bind.
 */
package cn.raltetix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.net.model.ColumnData;
import cn.raltetix.app.net.model.DetailColumn;
import cn.raltetix.app.utils.DensityUtil;
import cn.raltetix.app.utils.HtmlUtil;
import cn.raltetix.app.utils.MobUtil;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.view.Toasty;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class SpecialDetailsAdapter extends RecyclerUniversalAdapter<ColumnData> {
    /**
     * Play state from the last setMusicPlayView call, reduced to 0 or 1: 0 selects the stopped
     * icon and hides the time, 1 selects the pause icon and shows the time.
     */
    private int mState = 0;
    /**
     * Article id whose play state was last set. It is -1 before any call, so no row matches unless
     * an article has id -1.
     */
    private int musicId = -1;
    private Activity mActivity;
    /**
     * Column shown in the header. When it is null, the header keeps its layout defaults apart from
     * the colors. total is the article count the header shows for column type 1.
     */
    private DetailColumn column;
    private int total;
    private int screenWidth;
    private OnItemClickListener onClick;
    /**
     * One time text shared by all rows. It is written into every audio row but is visible only on
     * the row that matches musicId while that row is playing.
     */
    String musicTime;

    public SpecialDetailsAdapter(Context context, List<ColumnData> list, int layoutId, int screenWidth, DetailColumn column, int total, Activity mActivity) {
        super(context, list, layoutId);
        this.screenWidth = screenWidth;
        this.column = column;
        this.total = total;
        this.mActivity = mActivity;
    }
    /**
     * Maps player states -1, 0 and 3 to 0 and any other state to 1, then stores that value on
     * every item whose artId equals artId. For example, state 2 with artId 7 marks item 7 with
     * play type 1, so its next bind shows the pause icon and the time. notifyDataSetChanged runs
     * once per match and not at all when nothing matches, though musicId is still updated.
     */
    public void setMusicPlayView(int state, int artId){
        musicId = artId;
        if (state == -1 || state == 0 || state == 3) {
            mState = 0;
        } else {
            mState = 1;
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                int id = list.get(i).getArtId();
                if (id == artId) {
                    ColumnData info = list.get(i);
                    info.setMusicPlayType(mState);
                    notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Every bound audio row reads this text, so the whole list is refreshed for the new time to
     * appear.
     */
    public void setMusicTimeView(String time){
        musicTime = time;
        notifyDataSetChanged();
    }
    /**
     * Flips collected between 1 and 0, and any value other than 1 becomes 1. The toast shows only
     * when a context exists, and the refresh makes the icon follow the new value.
     */
    public void setCollectView(ColumnData data){
        if (data.getCollected() == 1){
            data.setCollected(0);
            if (context != null) Toasty.success(context, context.getString(R.string.str_cancel_success), Toast.LENGTH_SHORT).show();
        }else {
            data.setCollected(1);
            if (context != null) Toasty.success(context, context.getString(R.string.str_collect_success), Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }
    @Override
    public void setDate(RecycleViewHolder holder, final ColumnData data, int position) {
        TextView mTvAuthor = (TextView) holder.getView(R.id.tv_author_today_recommend);//专栏作者
        TextView mTvSpecial = (TextView) holder.getView(R.id.tv_special);//所属专栏
        TextView mTvTitle = (TextView) holder.getView(R.id.tv_title);//标题
        TextView mTvReadCount = (TextView) holder.getView(R.id.recommend_tv_read_count);//浏览量
        TextView mTvRespondCount = (TextView) holder.getView(R.id.recommend_tv_respond_count);//评论量
        LinearLayout mLlMedia = (LinearLayout) holder.getView(R.id.ll_media);
        RelativeLayout mRlControl = (RelativeLayout) holder.getView(R.id.rl_control);
        ImageView mIvControl = (ImageView) holder.getView(R.id.iv_control);
        TextView mTvMediaTitle = (TextView) holder.getView(R.id.tv_media_title);
        TextView mTvMediaTime = (TextView) holder.getView(R.id.tv_media_time);
        RelativeLayout mRlCollect = (RelativeLayout) holder.getView(R.id.rl_collect);
        ImageView mIvCollect = (ImageView) holder.getView(R.id.iv_collect);

        mTvAuthor.setText(data.getArtEditor());
        mTvSpecial.setText(data.getCateName());
        mTvTitle.setText(data.getArtTitle());
        mTvReadCount.setText("" + data.getArtView());
        mTvRespondCount.setText("" + data.getCommentCount());

        // Collected is turned into a string and matched against "0" and "1". For any other value
        // the icon is not set and keeps whatever the recycled view last showed.
        String mArticle = String.valueOf(data.getCollected());
        if (!TextUtils.isEmpty(mArticle) && mArticle.equals("0")) {
            mIvCollect.setImageResource(R.drawable.ic_no_collect_white);
        } else if (!TextUtils.isEmpty(mArticle) && mArticle.equals("1")) {
            mIvCollect.setImageResource(R.drawable.ic_colleted_white);
        }

        ImageView mIvType = (ImageView) holder.getView(R.id.iv_type);

        // equals is called on getArtType(), so the type must not be null. Type "2" shows the video
        // badge, "3" shows the audio block, and anything else shows neither.
        if (data.getArtType().equals("2")) {//2视频
            mIvType.setImageResource(R.drawable.type_vedio);
            mIvType.setVisibility(View.VISIBLE);
            mLlMedia.setVisibility(View.GONE);
        } else if (data.getArtType().equals("3")) {//3语音
            mIvType.setVisibility(View.GONE);
            mLlMedia.setVisibility(View.VISIBLE);
            mTvMediaTitle.setText(data.getMediaTitle());
            // The pause icon and the time appear only when this row is the one last passed to
            // setMusicPlayView and its stored play type is nonzero. Every other audio row shows
            // the stopped icon.
            if (musicId == data.getArtId()) {
                if (data.getMusicPlayType() == 0) {
                    mIvControl.setImageResource(R.drawable.icon_media_stop_big);
                    mTvMediaTime.setVisibility(View.GONE);
                } else {
                    mIvControl.setImageResource(R.drawable.icon_pause);
                    mTvMediaTime.setVisibility(View.VISIBLE);
                }
            } else {
                mIvControl.setImageResource(R.drawable.icon_media_stop_big);
                mTvMediaTime.setVisibility(View.GONE);
            }
            mTvMediaTime.setText(musicTime);
        } else {
            mIvType.setVisibility(View.GONE);
            mLlMedia.setVisibility(View.GONE);
        }
        SimpleDraweeView mIvBg = (SimpleDraweeView) holder.getView(R.id.iv_bg);
        View mRlHeight =  holder.getView(R.id.rl_height);
        // The card is the screen width minus a 16 dp margin on each side, and its height keeps a
        // 195:328 ratio. With screenWidth 1080 and dp2px returning 48, w = 984 and h = 984 * 195 /
        // 328 = 585.
        int w = screenWidth - DensityUtil.dp2px(context,16)*2;
        ViewGroup.LayoutParams layoutParams = mRlHeight.getLayoutParams();
        int h = w * 195 / 328;
        layoutParams.height = h;
        layoutParams.width = w;
        mRlHeight.setLayoutParams(layoutParams);
        Log.d("flyground", "w = " + w + "; h = " + h);
        // These are sizes from the previous layout pass, since the params set above take effect
        // only on the next one.
        Log.d("flyground", "hw = " + mRlHeight.getWidth() + "hh = " + mRlHeight.getHeight());
        mIvBg.setImageURI(data.getArtThumb());

       LinearLayout mLlItem = (LinearLayout)holder.getView( R.id.ll_item);
                // Each bind replaces the listeners so they capture this row's data. The card tap
                // logs an event and opens the article screen with the article's title, thumbnail
                // and id.
                mLlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobUtil.onEvent(context, "topic_detail_to_article");
                        Intent intent = new Intent(context, CommendDetailsActivity_.class);
                        intent.putExtra("title", data.getArtTitle());
                        intent.putExtra("headViewUrl", data.getArtThumb());
                        intent.putExtra("id", data.getArtId());
                        context.startActivity(intent);
                    }
                });
                // Play and collect taps only forward the item. Without a listener set through
                // setOnItemClickListener they do nothing.
                mRlControl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClick != null) {
                            onClick.onMusicControlClick(data);
                        }
                    }
                });
                mRlCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClick != null) {
                            onClick.onCollectClick(data);
                        }
                    }
                });

        // 初始化夜间、日间模式
        if (!SPUtils.getBoolean(mActivity, NightPattern.NIGHT_FLAG, false)) {
            mTvTitle.setTextColor(NightPattern.BG_404146);
            mTvAuthor.setTextColor(NightPattern.BG_404146);
        } else {
            mTvTitle.setTextColor(NightPattern.BG_9A9A9A);
            mTvAuthor.setTextColor(NightPattern.BG_9A9A9A);
        }
    }

    @Override
    public void setHeadDate(View view, int position) {
        final TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        final TextView mTvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        final TextView tvArticleCount = (TextView) view.findViewById(R.id.tv_article_count);
        final WebView webHeadSpecialContent = (WebView)view.findViewById( R.id.web_head_special_content);
        if (column != null) {
            mTvTitle.setText(column.getName());
        }
        if (column != null) {
            if (column.getColumnType() == 1) {
                if (total == 0) {
                    tvArticleCount.setVisibility(View.GONE);
                } else {
                    tvArticleCount.setVisibility(View.VISIBLE);
                    tvArticleCount.setText("入选文章(" + total + ")");
                }
                mTvSubTitle.setVisibility(View.GONE);
                // An empty description hides the WebView instead of loading an empty page.
                if (!TextUtils.isEmpty(column.getDescription())) {
                    setWebView(webHeadSpecialContent);
                } else {
                    webHeadSpecialContent.setVisibility(View.GONE);
                }
            } else {
                tvArticleCount.setVisibility(View.GONE);
                webHeadSpecialContent.setVisibility(View.GONE);
                mTvSubTitle.setVisibility(View.VISIBLE);
                mTvSubTitle.setText(column.getDescription());
            }
        }
        //加判断颜色变化(黑夜模式)
        if (!SPUtils.getBoolean(mActivity, NightPattern.NIGHT_FLAG, false)) {
            mTvTitle.setTextColor(NightPattern.BG_000000);
            tvArticleCount.setTextColor(NightPattern.BG_404146);
        } else {
            mTvTitle.setTextColor(NightPattern.BG_F2F2F2);
            tvArticleCount.setTextColor(NightPattern.BG_9A9A9A);
        }
    }
    /**
     * Builds the page from the asset template content.html, filling {css} with Constant.ARTICLECSS
     * and {body} with the description. Relative image upload paths are rewritten to a fixed
     * absolute http host only when the text has no absolute path to that host under http or https.
     * The check covers the whole string, so one absolute link stops every relative one from being
     * rewritten. If getHtmlFromFile returns null, that null is passed on as the page data.
     */
    private void setWebView(WebView webView) {
        webView.setVisibility( View.VISIBLE);
        initWebView(webView);
        String path = getHtml();
        // 相对图片路径补全为完整地址
            if (!path.contains("http://app.media-host.example/ueditor/php/upload/image/") && !path.contains("https://app.media-host.example/ueditor/php/upload/image/")) {
            path = path.replace("/ueditor/php/upload/image/", "http://app.media-host.example/ueditor/php/upload/image/");
        }
        String htmlEditor = HtmlUtil.getHtmlFromFile(mActivity, "content.html");
        if (htmlEditor != null) {
            htmlEditor = htmlEditor.replace("{css}", Constant.ARTICLECSS).replace("{body}", path);
        }
        // The asset base URL lets relative references in the template resolve to files in the
        // app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", htmlEditor, "text/html", "utf-8", "");
        // The mode switch waits until the page has finished loading, because its JavaScript calls
        // need the loaded document.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                switchToNightOrDayMode(view);
            }
        });
    }
    /**
     * Calls the page function Enclave.switchToNightMode or Enclave.switchToLightMode and sets a
     * matching background. The page change happens only if the loaded page defines those
     * functions.
     */
    private void switchToNightOrDayMode(WebView wvArticleDetailsContent) {
        if (SPUtils.getBoolean(mActivity, NightPattern.NIGHT_FLAG, false)) {
            wvArticleDetailsContent.loadUrl("javascript:Enclave.switchToNightMode()");
            wvArticleDetailsContent.setBackgroundColor(NightPattern.BLACK_BG);
        } else {
            wvArticleDetailsContent.loadUrl("javascript:Enclave.switchToLightMode()");
            wvArticleDetailsContent.setBackgroundColor(NightPattern.WHITE_BG);
        }
    }
    /**
     * Called only from setHeadDate after column has been checked for null, and returns the raw
     * description HTML.
     */
    private String getHtml() {
        String body =  column.getDescription();
        return body;
    }
    /**
     * Turns off zoom, enables JavaScript, network images, file access, DOM storage and the
     * database, and turns off caching while also clearing the cache. Each header load therefore
     * fetches the description's resources fresh.
     */
    private void initWebView(WebView tvHeadContent) {
        WebSettings headContentSettings = tvHeadContent.getSettings();
        //不显示缩放控件
        headContentSettings.setBuiltInZoomControls(false);
        headContentSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //启用JS
        headContentSettings.setJavaScriptEnabled(true);
        //加载网络图片
        headContentSettings.setBlockNetworkImage(false);
        //不支持缩放
        headContentSettings.setSupportZoom(false);
        //网页可以打开弹窗
        headContentSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许访问文件
        headContentSettings.setAllowFileAccess(true);
        //缓存机制
        headContentSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        headContentSettings.setDomStorageEnabled(true);
        headContentSettings.setDatabaseEnabled(true);
        headContentSettings.setGeolocationEnabled(true);
        tvHeadContent.clearCache(true);

        headContentSettings.setDefaultTextEncodingName("utf-8");
    }
    @Override
    public void setFootDate(View view, int position) {

    }

    /**
     * Returns 0 for every item and position.
     */
    @Override
    public int setBoadyView(ColumnData list, int position) {
        return 0;
    }
    /**
     * Replaces any earlier listener. Passing null makes play and collect taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onClick) {
        this.onClick = onClick;
    }

    /**
     * Receives the row's item when its play control or collect area is tapped.
     */
    public interface OnItemClickListener {
        void onMusicControlClick(ColumnData data);
        void onCollectClick(ColumnData data);
    }
}
