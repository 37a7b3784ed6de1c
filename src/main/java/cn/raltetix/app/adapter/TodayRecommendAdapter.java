/*
 * Feeds a RecyclerView with one mixed list: a day-sign row, then the featured articles, then one
 * topic row, then the ordinary articles. getItemViewType maps each position to one of four view
 * types. onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on the
 * holder's class to a fill method that turns the position back into a list index. Collect state
 * arrives from CollectEvent over EventBus or through setCollectView, and play state through
 * setMusicPlayView and setMusicTimeView. Each of these updates the shared article objects and then
 * redraws the whole list. Taps are forwarded to an OnItemClickListener, which may be unset, or
 * start activities directly.
 */
package cn.raltetix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.InputDaySignActivity_;
import cn.raltetix.app.activity.MoreDaySignActivity_;
import cn.raltetix.app.activity.TopicDetailsActivity_;
import cn.raltetix.app.event.CollectEvent;
import cn.raltetix.app.net.model.ArticleRecommendInfo;
import cn.raltetix.app.net.model.DaySignInfo;
import cn.raltetix.app.net.model.RecommendMainPageInfo;
import cn.raltetix.app.net.model.TopicInfo;
import cn.raltetix.app.utils.CalendarUtil;
import cn.raltetix.app.utils.DensityUtil;
import cn.raltetix.app.utils.MobUtil;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.view.Toasty;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.RecycleViewHolder;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import static cn.raltetix.app.constant.NightPattern.*;

public class TodayRecommendAdapter extends RecyclerUniversalAdapter {

    /**
     * Featured articles, shown at positions 1 to size. They start empty and are replaced in the
     * constructor by the list held in result when there is one, so that list object is shared
     * rather than copied here.
     */
    private List<ArticleRecommendInfo> mRecommendInfoList = new ArrayList<>();
    /**
     * Ordinary articles shown after the topic row. This is the same list object passed to the
     * constructor.
     */
    private List<ArticleRecommendInfo> mArticleList = new ArrayList<>();
    private Context mContext;
    private LinearLayout mLlAll;
    /**
     * Decides whether the day-sign container is visible. It is read on every bind of position 0.
     */
    private boolean signFlag;
    /**
     * Last play state computed by setMusicPlayView: 0 for not playing, 1 for playing.
     */
    private int mState = 0;//媒体文件控制状态
    /**
     * Id of the article last passed to setMusicPlayView. Only the audio row with this id can show
     * the pause icon and elapsed time. -1 means no id has been set yet.
     */
    private int musicId = -1;//文章id
    /**
     * One elapsed-time string shared by all audio rows. It is only visible on the row matching
     * musicId while that row is playing.
     */
    String musicTime;
    TimeUtils timeUtils;
    /**
     * Source of the featured list, the topic and the day sign. setTopic and setDaysign dereference
     * it, so it must be non-null once those rows bind.
     */
    private RecommendMainPageInfo result;
    /**
     * Width in pixels used to size each article's image box. It is fixed at construction.
     */
    private int screenWidth;
    private OnItemClickListener onClick;
    /**
     * Values from the latest CollectEvent, kept as fields but only read inside onEventMainThread.
     */
    private int collected, artId;


    /**
     * Stores the data sources and registers with the default EventBus, so CollectEvents start
     * arriving as soon as the adapter exists.
     */
    public TodayRecommendAdapter(Context context, List<ArticleRecommendInfo> datas, int layoutId,
                                 RecommendMainPageInfo result, TimeUtils timeUtils, int screenWidth, boolean signFlag) {
        super(context, datas, layoutId);
        this.mContext = context;
        this.mArticleList = datas;
        this.result = result;
        this.timeUtils = timeUtils;
        this.screenWidth = screenWidth;
        // Leaves the featured list empty when result or its list is null, so the count and type
        // math below still works with no featured rows.
        if (result != null && result.getArticleRecommend() != null) {
            mRecommendInfoList = result.getArticleRecommend();
        }
        this.signFlag = signFlag;
        EventBus.getDefault().register(this);

    }


    /**
     * EventBus delivers CollectEvent here on the main thread. The matching article's collected
     * flag is updated in both lists, because the same article id can appear as featured and as
     * ordinary. The whole list is redrawn once per match.
     */
    public void onEventMainThread(CollectEvent event) {
        collected = event.getCollected();
        artId = event.getArtId();
        int mArticle;
        if (mArticleList != null) {
            for (int i = 0; i < mArticleList.size(); i++) {
                mArticle = mArticleList.get(i).getArtId();
                if (mArticle == artId) {
                    mArticleList.get(i).setCollected(collected);
                    notifyDataSetChanged();
                }
            }
        }
        // This loop is null-guarded even though the field starts non-null, so a featured list set
        // to null would be skipped rather than throw.
        if (mRecommendInfoList != null) {
            for (int i = 0; i < mRecommendInfoList.size(); i++) {
                mArticle = mRecommendInfoList.get(i).getArtId();
                if (mArticle == artId) {
                    mRecommendInfoList.get(i).setCollected(collected);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 设置音乐播放按钮
     *
     * @param type  播放状态
     * @param artId 文章id
     */
    public void setMusicPlayView(int type, int artId) {
        // Recording the id before the loops lets the bind methods tell which audio row owns the
        // shared play state and elapsed time.
        musicId = artId; //记录音频id
        // Types -1, 0 and 3 count as stopped and every other type as playing. For example, type 1
        // sets mState to 1, so the matching row shows the pause icon and the time.
        if (type == -1 || type == 0 || type == 3) {
            mState = 0;//未播放
        } else {
            mState = 1;//播放中
        }
        int mArticle;
        // Neither list is null-checked here, unlike in onEventMainThread, so both must be non-null
        // when this is called.
        for (int i = 0; i < mArticleList.size(); i++) {
            mArticle = mArticleList.get(i).getArtId();
            if (mArticle == artId) {
                mArticleList.get(i).setMusicPlayType(mState);
                notifyDataSetChanged();
            }
        }
        for (int i = 0; i < mRecommendInfoList.size(); i++) {
            mArticle = mRecommendInfoList.get(i).getArtId();
            if (mArticle == artId) {
                mRecommendInfoList.get(i).setMusicPlayType(mState);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Only stores the text and redraws. The bind methods decide which row shows it, using musicId
     * and the article's play type.
     */
    public void setMusicTimeView(String timeStr) {
        musicTime = timeStr;
        notifyDataSetChanged();
    }

    /**
     * Flips the article's flag in place: 1 becomes 0, and any other value, including 0, becomes 1.
     * Then it shows a short confirmation and redraws. It does not tell the listener or post an
     * event.
     */
    public void setCollectView(ArticleRecommendInfo articleRecommendInfo) {
        if (articleRecommendInfo.getCollected() == 1) {
            articleRecommendInfo.setCollected(0);
            // context is the field inherited from the base adapter, separate from mContext set in
            // the constructor. The toast is skipped when it is null.
            if (context != null) {
                Toasty.success(context, context.getString(R.string.str_cancel_success), Toast.LENGTH_SHORT).show();
            }
        } else {
            articleRecommendInfo.setCollected(1);
            if (context != null) {
                Toasty.success(context, context.getString(R.string.str_collect_success), Toast.LENGTH_SHORT).show();
            }
        }
        notifyDataSetChanged();
    }


    /**
     * viewType comes from getItemViewType: 0 day sign, 1 featured article, 2 topic, 3 ordinary
     * article. The featured and ordinary rows use different layouts but holders with the same
     * fields.
     */
    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//接收数据,用于选择布局
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0: {
                view = LayoutInflater.from(mContext).inflate(R.layout.recommend_day_sign, parent, false);
                holder = new DaySignViewHolder(view);
            }
            break;
            case 1: {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_today_recommend_article, parent, false);
                holder = new RecommendArticleViewHolder(view);
            }
            break;
            case 2: {
                view = LayoutInflater.from(mContext).inflate(R.layout.recommend_topic, parent, false);
                holder = new TopicViewHolder(view);
            }
            break;
            case 3: {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_article, parent, false);
                holder = new ItemArticleViewHolder(view);
            }
            break;
            // Any other type leaves holder null, so null is returned. Only types 0 to 3 are ever
            // produced by getItemViewType.
            default:
                break;
        }
        return (RecycleViewHolder) holder;
    }

    /**
     * Left empty. Rows are filled in onBindViewHolder, which picks a method by holder class.
     */
    @Override
    public void setDate(RecycleViewHolder viewHolder, Object o, int position) {
    }

    @Override
    public void setHeadDate(View viewHolder, int headpositioin) {
    }

    @Override
    public void setFootDate(View viewHolder, int footPosition) {
    }

    /**
     * Always reports type 0. The row type used for inflation comes from getItemViewType instead.
     */
    @Override
    public int setBoadyView(Object item, int viewtype) {
        return 0;
    }

    /**
     * Dispatches on the holder's class, not on the position's view type. A holder is matched to
     * its position because onCreateViewHolder built it from that same type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DaySignViewHolder) {
            setDaysign((DaySignViewHolder) holder);
        } else if (holder instanceof RecommendArticleViewHolder) {
            setRecommendArticle((RecommendArticleViewHolder) holder, position);
        } else if (holder instanceof TopicViewHolder) {
            setTopic((TopicViewHolder) holder);
        } else if (holder instanceof ItemArticleViewHolder) {
            setArticle((ItemArticleViewHolder) holder, position);
        }
    }

    private void setArticle(ItemArticleViewHolder holder, int positon) {
        // Turns the adapter position into an index in mArticleList by skipping the day-sign row,
        // the featured rows and the topic row. With 3 featured articles, position 5 maps to index
        // 5 - 2 - 3 = 0.
        int i = positon - 2 - mRecommendInfoList.size();
        final ArticleRecommendInfo articleInfo = mArticleList.get(i);
        TextView tvAuthor = holder.mTvAuthorTodayRecommend;
        TextView tvSpecial = holder.mTvSpecial;
        TextView tvTitle = holder.mTvTitle;
        TextView tvReadCount = holder.mRecommendTvReadCount;
        TextView tvRespondCount = holder.mRecommendTvRespondCount;
        LinearLayout llMedia = holder.mLlMedia;
        RelativeLayout rlControl = holder.mRlControl;
        ImageView ivControl = holder.mIvControl;
        TextView tvMediaTitle = holder.mTvMediaTitle;
        TextView tvMediaTime = holder.mTvMediaTime;
        RelativeLayout rlCollect = holder.mRlCollect;
        ImageView ivCollect = holder.mIvCollect;

        // The night flag is read from preferences on every bind, so a mode switch shows up on the
        // next redraw without rebuilding the adapter.
        if (!SPUtils.getBoolean(context, NIGHT_FLAG, false)) {
            tvTitle.setTextColor(BG_404146);
            tvAuthor.setTextColor(BG_404146);
        } else {
            tvTitle.setTextColor(BG_9A9A9A);
            tvAuthor.setTextColor(BG_9A9A9A);
        }
        tvAuthor.setText(articleInfo.getArtEditor());
        tvSpecial.setText(articleInfo.getCateName());
        tvTitle.setText(articleInfo.getArtTitle());
        tvReadCount.setText(articleInfo.getArtView() + "");
        tvRespondCount.setText(articleInfo.getCommentCount()+ "");
        // The int flag is compared as a string. Values other than 0 and 1 leave whatever icon the
        // recycled view last showed.
        String collect = String.valueOf(articleInfo.getCollected());

        if (!TextUtils.isEmpty(collect) && collect.equals("0")) {
            ivCollect.setImageResource(R.drawable.ic_no_collect_white);
        } else if (!TextUtils.isEmpty(collect) && collect.equals("1")) {
            ivCollect.setImageResource(R.drawable.ic_colleted_white);
        }
        ImageView ivType = holder.mIvType;
        // getArtType must not be null, since equals is called on it. Type 2 shows only the video
        // badge, type 3 shows the audio strip, and anything else hides both.
        if (articleInfo.getArtType().equals("2")) {
            ivType.setImageResource(R.drawable.type_vedio);
            ivType.setVisibility(View.VISIBLE);
            llMedia.setVisibility(View.GONE);
        } else if (articleInfo.getArtType().equals("3")) {//音乐
            ivType.setVisibility(View.GONE);
            llMedia.setVisibility(View.VISIBLE);
            tvMediaTitle.setText(articleInfo.getMediaTitle());
            // The pause icon and time appear only when this article is the one last passed to
            // setMusicPlayView and its stored play type is not 0. Every other audio row shows the
            // stop icon with the time hidden.
            if (musicId == articleInfo.getArtId()) {
                if (articleInfo.getMusicPlayType() == 0) {
                    ivControl.setImageResource(R.drawable.icon_media_stop_big);
                    tvMediaTime.setVisibility(View.GONE);
                } else {
                    ivControl.setImageResource(R.drawable.icon_pause);
                    tvMediaTime.setVisibility(View.VISIBLE);
                }
            } else {
                ivControl.setImageResource(R.drawable.icon_media_stop_big);
                tvMediaTime.setVisibility(View.GONE);
            }
            // The shared time string is set on every audio row, but it stays hidden on rows whose
            // time view was set GONE above.
            tvMediaTime.setText(musicTime);
        } else {
            ivType.setVisibility(View.GONE);
            llMedia.setVisibility(View.GONE);
        }


        final SimpleDraweeView ivBg = holder.mIvBg;
        RelativeLayout rlHeight = holder.mRlHeight;
        // The image box spans the screen width less 16dp on each side. If dp2px gives 48 on a
        // 1080-pixel screen, w is 1080 - 96 = 984.
        int w = screenWidth - 2 * DensityUtil.dp2px(context, 16);
        ViewGroup.LayoutParams layoutParams = rlHeight.getLayoutParams();
        // Keeps a 328:195 aspect ratio, with integer division rounding down. For w = 984, h = 984
        // * 195 / 328 = 585.
        int h = w * 195 / 328;

        layoutParams.height = h;
        layoutParams.width = w;

        rlHeight.setLayoutParams(layoutParams);

        // getWidth and getHeight still report the last layout pass, because setLayoutParams only
        // requests a new layout.
        Log.d("flyground", "w = " + w + "; h = " + h);
        Log.d("flyground", "hw = " + rlHeight.getWidth() + "hh = " + rlHeight.getHeight());

        // Sets the thumbnail URI on the SimpleDraweeView.
        ivBg.setImageURI(articleInfo.getArtThumb());

        LinearLayout llItem = holder.mLlItem;
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.itemClick(articleInfo, ivBg);
                }
            }
        });
        // The listener is asked to cache the thumbnail on every bind, not only the first, and only
        // when a listener is set.
        if (onClick != null) {
            onClick.onCacheImage(articleInfo.getArtThumb());
        }
        // The listener receives the index in mArticleList, not the adapter position. The featured
        // rows pass an index into their own list, so the index alone does not say which list it
        // belongs to.
        final int finalPosition = i;
        rlCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onCollectClick(articleInfo, finalPosition);
                }
            }
        });
        // Play and pause taps go to the listener. The new state comes back through
        // setMusicPlayView, which redraws the row.
        rlControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onMusicControlClick(articleInfo);
                }
            }
        });
    }

    private void setTopic(TopicViewHolder holder) {
        // The topic row is always counted in getItemCount, so result must be non-null here even
        // when it holds no topic.
        final TopicInfo topicInfo = result.getTopic();
        TextView topicTvTitle = holder.mTopicTvTitle;
        TextView topicTvDiscussCount = holder.mTopicTvDiscussCount;
        RelativeLayout recommendRlTopic = holder.mRecommendRlTopic;

        if (!SPUtils.getBoolean(context, NIGHT_FLAG, false)) {
            topicTvTitle.setTextColor(BG_000000);
        } else {
            topicTvTitle.setTextColor(BG_F2F2F2);
        }
        // With no topic, the title and count keep whatever a recycled view last showed, and no
        // click handler is attached.
        if (topicInfo != null) {
            topicTvTitle.setText(topicInfo.getTitle());
            topicTvDiscussCount.setText(topicInfo.getCommentCount() + "个讨论");
            recommendRlTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobUtil.onEvent(context, "recommend_to_topic");
                    // The detail screen is started with the topic id and its thumbnail as extras.
                    Intent intent = new Intent(mContext, TopicDetailsActivity_.class);
                    intent.putExtra("topicId", topicInfo.getId());
                    intent.putExtra("headViewUrl", topicInfo.getThumb());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    private void setRecommendArticle(RecommendArticleViewHolder holder, int position) {
        //精选文章
        int i = position - 1;
        // Position 1 is the first featured article, so one is subtracted for the day-sign row. For
        // example, position 3 reads index 2.
        final ArticleRecommendInfo articleRecommendInfo = mRecommendInfoList.get(i);
        TextView tvAuthor = holder.mTvAuthorTodayRecommend;
        TextView tvSpecial = holder.mTvSpecial;
        TextView tvTitle = holder.mTvTitle;
        TextView tvReadCount = holder.mRecommendTvReadCount;
        TextView tvRespondCount = holder.mRecommendTvRespondCount;
        LinearLayout llMedia = holder.mLlMedia;
        RelativeLayout rlControl = holder.mRlControl;
        ImageView ivControl = holder.mIvControl;
        TextView tvMediaTitle = holder.mTvMediaTitle;
        TextView tvMediaTime = holder.mTvMediaTime;
        RelativeLayout rlCollect = holder.mRlCollect;
        ImageView ivCollect = holder.mIvCollect;

        if (!SPUtils.getBoolean(context, NIGHT_FLAG, false)) {
            tvTitle.setTextColor(BG_404146);
            tvAuthor.setTextColor(BG_404146);
        } else {
            tvTitle.setTextColor(BG_9A9A9A);
            tvAuthor.setTextColor(BG_9A9A9A);
        }
        tvAuthor.setText(articleRecommendInfo.getArtEditor());
        tvSpecial.setText(articleRecommendInfo.getCateName());
        tvTitle.setText(articleRecommendInfo.getArtTitle());
        tvReadCount.setText(articleRecommendInfo.getArtView() + "");
        tvRespondCount.setText(articleRecommendInfo.getCommentCount()+ "");

        // As in setArticle, only flag values 0 and 1 change the icon.
        String collect = String.valueOf(articleRecommendInfo.getCollected());

        if (!TextUtils.isEmpty(collect) && collect.equals("0")) {
            ivCollect.setImageResource(R.drawable.ic_no_collect_white);
        } else if (!TextUtils.isEmpty(collect) && collect.equals("1")) {
            ivCollect.setImageResource(R.drawable.ic_colleted_white);
        }

        ImageView ivType = holder.mIvType;
        // The same type rules as the ordinary articles apply: 2 shows the video badge, 3 shows the
        // audio strip, and any other value hides both. The type must be non-null.
        if (articleRecommendInfo.getArtType().equals("2")) {
            ivType.setImageResource(R.drawable.type_vedio);
            ivType.setVisibility(View.VISIBLE);
            llMedia.setVisibility(View.GONE);
        } else if (articleRecommendInfo.getArtType().equals("3")) {//音乐
            ivType.setVisibility(View.GONE);
            llMedia.setVisibility(View.VISIBLE);
            tvMediaTitle.setText(articleRecommendInfo.getMediaTitle());
            // Only the row whose id equals musicId reflects the stored play type. Every other
            // featured audio row shows the stop icon.
            if (musicId == articleRecommendInfo.getArtId()) {
                if (articleRecommendInfo.getMusicPlayType() == 0) {
                    ivControl.setImageResource(R.drawable.icon_media_stop_big);
                    tvMediaTime.setVisibility(View.GONE);
                } else {
                    ivControl.setImageResource(R.drawable.icon_pause);
                    tvMediaTime.setVisibility(View.VISIBLE);
                }
            } else {
                ivControl.setImageResource(R.drawable.icon_media_stop_big);
                tvMediaTime.setVisibility(View.GONE);
            }
            tvMediaTime.setText(musicTime);
        } else {
            ivType.setVisibility(View.GONE);
            llMedia.setVisibility(View.GONE);
        }


        final SimpleDraweeView ivBg = holder.mIvBg;
        RelativeLayout rlHeight = holder.mRlHeight;
        // The sizing matches the ordinary rows, so both kinds of card keep the same 328:195 box on
        // a given screen.
        int w = screenWidth - 2 * DensityUtil.dp2px(context, 16);
        ViewGroup.LayoutParams layoutParams = rlHeight.getLayoutParams();
        int h = w * 195 / 328;

        layoutParams.height = h;
        layoutParams.width = w;

        rlHeight.setLayoutParams(layoutParams);

        Log.d("flyground", "w = " + w + "; h = " + h);
        Log.d("flyground", "hw = " + rlHeight.getWidth() + "hh = " + rlHeight.getHeight());

        ivBg.setImageURI(articleRecommendInfo.getArtThumb());

        LinearLayout llItem = holder.mLlItem;
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.itemClick(articleRecommendInfo, ivBg);
                }
            }
        });
        if (onClick != null) {
            onClick.onCacheImage(articleRecommendInfo.getArtThumb());
        }
        // This index points into mRecommendInfoList, unlike the index passed by ordinary rows.
        final int finalPosition = i;
        rlCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onCollectClick(articleRecommendInfo, finalPosition);
                }
            }
        });
        rlControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onMusicControlClick(articleRecommendInfo);
                }
            }
        });
    }

    //每日一签
    private void setDaysign(DaySignViewHolder holder) {
        // Keeps a reference to the day-sign container from the most recently bound holder.
        // signFlag only hides or shows it, and the row still takes one position.
        mLlAll = holder.mLlAll;
        if (signFlag) {
            mLlAll.setVisibility(View.VISIBLE);
        } else {
            mLlAll.setVisibility(View.GONE);
        }

        // result must be non-null, because position 0 is always a day-sign row. A null sign leaves
        // the text, images and container click unset.
        final DaySignInfo signInfo = result.getSign();
        // A new Typeface is loaded from the asset file on each bind of this row. The font file
        // must exist in assets, or creation fails.
        Typeface fontFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/MFKeSong-Regular.ttf");
        TextView tvDay = holder.mSignTvDay;
        TextView tvOne = holder.mSignTvOne;
        TextView tvTwo = holder.mSignTvTwo;
        TextView tvThree = holder.mSignTvThree;
        SimpleDraweeView ivThumb = holder.mSignIvThumb;
        TextView tvContent = holder.mSignTvContent;
        TextView tvAuthor = holder.mSignTvAuthor;
        TextView tvComment = holder.mTvComment;

        // Two date strings come from the TimeUtils instance and two come from CalendarUtil, all
        // built from the same sign time value.
        if (signInfo != null) {
            final long daySignTime = signInfo.getSignTime();
            tvDay.setText(timeUtils.signDayShow(daySignTime));
            tvOne.setText(timeUtils.signDateShow(daySignTime));
            tvTwo.setText(CalendarUtil.getDay(daySignTime));
            tvThree.setText(CalendarUtil.getLunar(daySignTime));
            final String thumb = signInfo.getThumb();
            ivThumb.setImageURI(thumb);
            tvContent.setText(signInfo.getContent());
            tvAuthor.setText(signInfo.getAuthor());
            tvDay.setTypeface(fontFace);
            tvOne.setTypeface(fontFace);
            tvTwo.setTypeface(fontFace);
            tvThree.setTypeface(fontFace);
            tvContent.setTypeface(fontFace);
            tvAuthor.setTypeface(fontFace);

            ImageView ivDaysignList = holder.mIvDaysignList;
            if (!SPUtils.getBoolean(context, NIGHT_FLAG, false)) {
                ivDaysignList.setImageResource(R.drawable.ic_daysign_list);
                tvComment.setTextColor(BG_000000);
            } else {
                ivDaysignList.setImageResource(R.drawable.ic_daysign_list_9a9a9a);
                tvComment.setTextColor(BG_F2F2F2);
            }

            mLlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobUtil.onEvent(mContext, "daynote_list");
                    Intent intent = new Intent(mContext, InputDaySignActivity_.class);
                    // The extras are read from the text views at tap time, so they carry whatever
                    // the row currently shows.
                    intent.putExtra("content", tvContent.getText());
                    intent.putExtra("author", tvAuthor.getText());
                    intent.putExtra("thumbUrl", thumb);
                    intent.putExtra("daySignTime", daySignTime);
                    mContext.startActivity(intent);
                }
            });
        }
        // This list entry is looked up through the holder's getView rather than a bound field. Its
        // click handler is set even when there is no sign data.
        RelativeLayout ivDaysignList = (RelativeLayout) holder.getView(R.id.rl_daysign_list);
        ivDaysignList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreDaySignActivity_.intent(context).start();
            }
        });
    }

    /**
     * The layout is fixed by the featured count n. Position 0 is the day sign, 1 to n are featured
     * articles, n + 1 is the topic, and everything after is ordinary articles. With n = 3: 0 gives
     * 0, 1 to 3 give 1, 4 gives 2, and 5 onward give 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {//0  日签
            return 0;
        } else if (position > 0 && position <= mRecommendInfoList.size()) {//1  精选文章
            return 1;
        } else if (position == mRecommendInfoList.size() + 1) {//2    精选讨论
            return 2;
        } else {//3  文章列表
            return 3;
        }
    }

    /**
     * The two fixed rows, day sign and topic, are always counted, even when result holds no sign
     * or topic.
     */
    @Override
    public int getItemCount() {
        return mRecommendInfoList.size() + 2 + mArticleList.size();
    }

    /**
     * Its fields are package-private so the separate binding class can assign them when
     * ButterKnife.bind runs in the constructor.
     */
    class DaySignViewHolder extends RecycleViewHolder {
        @BindView(R.id.sign_tv_day)
        TextView mSignTvDay;
        @BindView(R.id.sign_tv_one)
        TextView mSignTvOne;
        @BindView(R.id.sign_tv_two)
        TextView mSignTvTwo;
        @BindView(R.id.sign_tv_three)
        TextView mSignTvThree;
        @BindView(R.id.sign_iv_thumb)
        SimpleDraweeView mSignIvThumb;
        @BindView(R.id.sign_tv_content)
        TextView mSignTvContent;
        @BindView(R.id.sign_tv_author)
        TextView mSignTvAuthor;
        @BindView(R.id.ll_all)
        LinearLayout mLlAll;
        @BindView(R.id.iv_daysign_list)
        ImageView mIvDaysignList;
        @BindView(R.id.tv_comment)
        TextView mTvComment;

        DaySignViewHolder(View view) {
            super(view);
            // The ButterKnife.bind call must finish before any bind method reads these fields. It
            // throws if the inflated layout lacks one of the ids.
            ButterKnife.bind(this, view);
        }
    }

    class RecommendArticleViewHolder extends RecycleViewHolder {
        @BindView(R.id.iv_type)
        ImageView mIvType;
        @BindView(R.id.rl_height)
        RelativeLayout mRlHeight;
        @BindView(R.id.iv_bg)
        SimpleDraweeView mIvBg;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_author_today_recommend)
        TextView mTvAuthorTodayRecommend;
        @BindView(R.id.tv_special)
        TextView mTvSpecial;
        @BindView(R.id.recommend_tv_read_count)
        TextView mRecommendTvReadCount;
        @BindView(R.id.recommend_tv_respond_count)
        TextView mRecommendTvRespondCount;
        @BindView(R.id.ll_item)
        LinearLayout mLlItem;
        @BindView(R.id.ll_media)
        LinearLayout mLlMedia;
        @BindView(R.id.rl_control)
        RelativeLayout mRlControl;
        @BindView(R.id.iv_control)
        ImageView mIvControl;
        @BindView(R.id.tv_media_title)
        TextView mTvMediaTitle;
        @BindView(R.id.tv_media_time)
        TextView mTvMediaTime;
        @BindView(R.id.rl_collect)
        RelativeLayout mRlCollect;
        @BindView(R.id.iv_collect)
        ImageView mIvCollect;

        RecommendArticleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class TopicViewHolder extends RecycleViewHolder {
        @BindView(R.id.topic_tv_title)
        TextView mTopicTvTitle;
        @BindView(R.id.recommend_rl_topic)
        RelativeLayout mRecommendRlTopic;
        @BindView(R.id.topic_tv_discuss_count)
        TextView mTopicTvDiscussCount;

        TopicViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ItemArticleViewHolder extends RecycleViewHolder {
        @BindView(R.id.iv_type)
        ImageView mIvType;
        @BindView(R.id.rl_height)
        RelativeLayout mRlHeight;
        @BindView(R.id.iv_bg)
        SimpleDraweeView mIvBg;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_author_today_recommend)
        TextView mTvAuthorTodayRecommend;
        @BindView(R.id.tv_special)
        TextView mTvSpecial;
        @BindView(R.id.recommend_tv_read_count)
        TextView mRecommendTvReadCount;
        @BindView(R.id.recommend_tv_respond_count)
        TextView mRecommendTvRespondCount;
        @BindView(R.id.ll_item)
        LinearLayout mLlItem;
        @BindView(R.id.ll_media)
        LinearLayout mLlMedia;
        @BindView(R.id.rl_control)
        RelativeLayout mRlControl;
        @BindView(R.id.iv_control)
        ImageView mIvControl;
        @BindView(R.id.tv_media_title)
        TextView mTvMediaTitle;
        @BindView(R.id.tv_media_time)
        TextView mTvMediaTime;
        @BindView(R.id.rl_collect)
        RelativeLayout mRlCollect;
        @BindView(R.id.iv_collect)
        ImageView mIvCollect;

        ItemArticleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces any earlier listener. Every use of onClick is null-checked, so passing null turns
     * the callbacks off.
     */
    public void setOnItemClickListener(OnItemClickListener onClick) {
        this.onClick = onClick;
    }

    /**
     * Callbacks for article rows. The collect callback gets a list index whose list depends on the
     * row kind, as described above.
     */
    public interface OnItemClickListener {
        void itemClick(ArticleRecommendInfo articleRecommendInfo, SimpleDraweeView imageView);

        void onCacheImage(String url);

        void itemHeadViewClick(String mTopicUrl, View imageView);

        void onCollectClick(ArticleRecommendInfo mArticle, int position);

        void onMusicControlClick(ArticleRecommendInfo articleInfo);
    }
}
