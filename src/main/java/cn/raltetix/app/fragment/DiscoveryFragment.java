/*
 * Builds the discovery tab: it loads one discovery result off the main thread, then binds it into
 * an auto-advancing banner pager with dot indicators, a horizontal special list, a category grid,
 * and three-slot hot read and author sections. The loaded result is kept in dResult, which
 * getDate, the section helpers and the click handlers all read back from. Banner auto-advance is a
 * loop: the timer's onFinish calls nextBanner, and the resulting page change calls startTimer
 * again. Touching the banner, onPause and losing visibility cancel that loop. Pull-to-refresh
 * reruns the load, and a stored night flag plus NightPatternEvent switch text and background
 * colors.
 */
package cn.raltetix.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetix.app.R;
import cn.raltetix.app.activity.AuthorDetailsActivity_;
import cn.raltetix.app.activity.AuthorListActivity_;
import cn.raltetix.app.activity.CategoryListActivity_;
import cn.raltetix.app.activity.ColumnListActivity_;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.activity.MainActivity;
import cn.raltetix.app.activity.SpecialDetailsActivity_;
import cn.raltetix.app.activity.TopicDetailsActivity_;
import cn.raltetix.app.activity.WebViewActivity;
import cn.raltetix.app.adapter.DepthPageTransformer;
import cn.raltetix.app.adapter.DiscoveryBannerAdapter;
import cn.raltetix.app.adapter.DiscoveryCategoryAdapter;
import cn.raltetix.app.adapter.DiscoverySpecialAdapter;
import cn.raltetix.app.adapter.SpaceItemDecoration;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.event.NightPatternEvent;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.model.DiscoveryBanner;
import cn.raltetix.app.net.model.DiscoveryCategory;
import cn.raltetix.app.net.model.FeidiAuthorInfo;
import cn.raltetix.app.net.model.HotArticleInfo;
import cn.raltetix.app.net.result.DiscoveryResult;
import cn.raltetix.app.utils.CountDownTimerUtil;
import cn.raltetix.app.utils.DensityUtil;
import cn.raltetix.app.utils.MobUtil;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.utils.VersionUtil;
import cn.raltetix.app.view.MyNestedScrollView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.myrecycleview.listview.MyChildGridView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 发现页面
 */

@EFragment(R.layout.fragment_discovery)
public class DiscoveryFragment extends BaseFragment {
    /**
     * Bound by AndroidAnnotations to the view whose id matches the field name; it is scrolled back
     * to the top when MainActivity fires its fragment listener.
     */
    @ViewById
    MyNestedScrollView sv;
    /**
     * Banner pager; every page change restarts the countdown timer and recolors the dots in
     * lltDots.
     */
    @ViewById
    ViewPager vpBanner;
    @ViewById
    RecyclerView rvSpecial;
    @ViewById
    LinearLayout llSpecial;
    @ViewById
    MyChildGridView gvCategory;
    @ViewById
    SwipeRefreshLayout swipeLayout;
    @ViewById(R.id.tv_edit_select)
    TextView tvEditSelect;
    @ViewById(R.id.linear_discovery)
    LinearLayout linearDiscovery;
    @ViewById(R.id.tv_special)
    TextView tvSpecial;
    @ViewById(R.id.tv_hot_read)
    TextView tvHotRead;
    @ViewById(R.id.tv_author)
    TextView tvAuthor;
    @ViewById(R.id.tv_category)
    TextView tvCategory;
    @ViewById(R.id.tv_hot_read_editor1)
    TextView tvHotReadEditor1;
    @ViewById(R.id.tv_hot_read_editor2)
    TextView tvHotReadEditor2;
    @ViewById(R.id.tv_hot_read_editor3)
    TextView tvHotReadEditor3;
    @ViewById(R.id.tv_hot_read_title1)
    TextView tvHotReadTitle1;
    @ViewById(R.id.tv_hot_read_title2)
    TextView tvHotReadTitle2;
    @ViewById(R.id.tv_hot_read_title3)
    TextView tvHotReadTitle3;
    @ViewById(R.id.tv_feidi_author_name1)
    TextView tvFeidiAuthorName1;
    @ViewById(R.id.tv_feidi_author_name2)
    TextView tvFeidiAuthorName2;
    @ViewById(R.id.tv_feidi_author_name3)
    TextView tvFeidiAuthorName3;
    @ViewById(R.id.tv_feidi_author_intro1)
    TextView tvFeidiAuthorIntro1;
    @ViewById(R.id.tv_feidi_author_intro2)
    TextView tvFeidiAuthorIntro2;
    @ViewById(R.id.tv_feidi_author_intro3)
    TextView tvFeidiAuthorIntro3;
    @ViewById(R.id.ll_hot_read)
    LinearLayout llHotRead;
    @ViewById(R.id.iv_hot_read_thumb1)
    SimpleDraweeView ivHotReadThumb1;
    @ViewById(R.id.iv_hot_read_thumb2)
    SimpleDraweeView ivHotReadThumb2;
    @ViewById(R.id.iv_hot_read_thumb3)
    SimpleDraweeView ivHotReadThumb3;
    @ViewById(R.id.ll_item_hot_read1)
    LinearLayout llItemHotRead1;
    @ViewById(R.id.ll_item_hot_read2)
    LinearLayout llItemHotRead2;
    @ViewById(R.id.ll_item_hot_read3)
    LinearLayout llItemHotRead3;
    @ViewById(R.id.discovery_feidi_author)
    LinearLayout discoveryFeidiAuthor;
    @ViewById(R.id.iv_author_small1)
    ImageView ivFeidiAuthorSmall1;
    @ViewById(R.id.iv_author_small2)
    ImageView ivFeidiAuthorSmall2;
    @ViewById(R.id.iv_author_small3)
    ImageView ivFeidiAuthorSmall3;
    @ViewById(R.id.ll_feidi_author)
    LinearLayout llFeidiAuthor;
    @ViewById(R.id.ll_item_feidi_author1)
    LinearLayout llItemFeidiAuthor1;
    @ViewById(R.id.ll_item_feidi_author2)
    LinearLayout llItemFeidiAuthor2;
    @ViewById(R.id.ll_item_feidi_author3)
    LinearLayout llItemFeidiAuthor3;
    @ViewById(R.id.llt_dots)
    LinearLayout lltDots;

    @ViewById(R.id.ll_discovery)
    LinearLayout llDiscovery;
    /**
     * Injected by AndroidAnnotations; getDiscoveryResult calls it from a background thread.
     */
    @Bean
    NetHandler netHandler;
    @Bean
    Utils utils;
    @Bean
    VersionUtil vUtils;
    /**
     * Latest discovery response, written by getDiscoveryResult and read by getDate, the hot read
     * and author helpers, the timer and the click handlers, so they all see the same load.
     */
    DiscoveryResult dResult;
    /**
     * Kept so a night mode change can rebind the special list without reloading data.
     */
    private DiscoverySpecialAdapter mDiscoverySpecialAdapter;
    /**
     * Created only on the first load so refreshes do not stack extra decorations on rvSpecial.
     */
    SpaceItemDecoration itemDecoration;

    private int mSpace;

    private MainActivity mMainActivity;
    private boolean touching;
    private boolean start;
    /**
     * Number of banners in the last load; used to wrap pager positions onto dot indexes and as the
     * offscreen page limit.
     */
    private int realSize;
    /**
     * Countdown length in milliseconds passed to the timer, so each banner stays for this long
     * before nextBanner moves on.
     */
    private static int BANNER_TIME = 5000;
    /**
     * Null after stopTimer; startTimer cancels any existing one before replacing it, so at most
     * one countdown held here drives the banner.
     */
    private CountDownTimerUtil timer;
    /**
     * Cleared after the first load adds the dots, so a pull-to-refresh does not add a second row
     * of dots; the dot count stays at the first load's banner count.
     */
    private boolean dotsFlag = true;

    @Override
    void afterViews() {
        // The host must be a MainActivity or this cast throws; the listener lets the activity
        // scroll this tab back to the top.
        mMainActivity = (MainActivity) mActivity;
        mMainActivity.setFragmentListener(new MainActivity.FragmentListener() {
            @Override
            public void fragmentListener() {
                sv.smoothScrollTo(0, 0);
            }
        });
        swipeLayout.setColorSchemeColors(Color.RED);
        // Starts the first load as soon as the views are bound; binding happens later in getDate.
        getDiscoveryResult();
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads through the same path as the first load; getDate sets refreshing back to
                // false once the new data is bound.
                getDiscoveryResult();
                swipeLayout.setRefreshing(true);
            }
        });
        // Pushes the refresh spinner down by 40 dp converted to pixels for the screen, e.g. 120 px
        // at density 3.
        swipeLayout.setProgressViewOffset(false, 0,(int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40,getResources().getDisplayMetrics())));

        MobUtil.onEvent(mActivity, "discovery");

        vpBanner.setFocusable(true);
        vpBanner.setFocusableInTouchMode(true);
        vpBanner.requestFocus();
        // On touch down the countdown is cancelled so the banner does not auto-advance under the
        // user's finger; touch up does not restart it, the next page selection does.
        vpBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        if (timer != null) {
                            timer.cancel();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        touching = false;
                        break;
                    default:
                }
                // Returning false leaves the event to the ViewPager so swiping still works.
                return false;
            }
        });
        vpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                startTimer();
                for (int i = 0; i < realSize; i++) {
                    // Maps the pager position onto a dot index, e.g. with realSize 3 position 7
                    // becomes 1, so the second dot is drawn black and the others white.
                    position = position % realSize;
                    View indicatorView = lltDots.getChildAt(i);
                    if (indicatorView != null)
                        indicatorView.setBackgroundResource(R.drawable.banner_dot_white);

                    if (i == position && indicatorView != null) {
                        indicatorView.setBackgroundResource(R.drawable.banner_dot_black);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        llSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobUtil.onEvent(mActivity, "discovery_to_topic_list");
                ColumnListActivity_.intent(mActivity).start();
            }
        });

        discoveryFeidiAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthorListActivity_.intent(mActivity).start();
            }
        });
        // Colors are applied before registering, so the view starts in the stored mode and later
        // changes arrive as NightPatternEvent.
        setNightPattern();
        // Paired with the unregister in onDestroy; events are delivered to onEventMainThread.
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the night flag from shared preferences, defaulting to day mode when unset, and paints
     * the section headers, background and item texts with the matching palette; author intro texts
     * are not recolored.
     */
    private void setNightPattern() {
        boolean isNight = SPUtils.getBoolean(mActivity, NightPattern.NIGHT_FLAG, false);
        if (!isNight) {
            linearDiscovery.setBackgroundColor(NightPattern.WHITE_BG);
            tvEditSelect.setTextColor(NightPattern.BG_000000);
            tvSpecial.setTextColor(NightPattern.BG_000000);
            tvHotRead.setTextColor(NightPattern.BG_000000);
            tvAuthor.setTextColor(NightPattern.BG_000000);
            tvCategory.setTextColor(NightPattern.BG_000000);
            tvHotReadTitle1.setTextColor(NightPattern.BG_404146);
            tvHotReadTitle2.setTextColor(NightPattern.BG_404146);
            tvHotReadTitle3.setTextColor(NightPattern.BG_404146);
            tvHotReadEditor1.setTextColor(NightPattern.BG_404146);
            tvHotReadEditor2.setTextColor(NightPattern.BG_404146);
            tvHotReadEditor3.setTextColor(NightPattern.BG_404146);
            tvFeidiAuthorName1.setTextColor(NightPattern.BG_404146);
            tvFeidiAuthorName2.setTextColor(NightPattern.BG_404146);
            tvFeidiAuthorName3.setTextColor(NightPattern.BG_404146);
        } else {
            linearDiscovery.setBackgroundColor(NightPattern.BLACK_BG);
            tvEditSelect.setTextColor(NightPattern.BG_F2F2F2);
            tvSpecial.setTextColor(NightPattern.BG_F2F2F2);
            tvHotRead.setTextColor(NightPattern.BG_F2F2F2);
            tvAuthor.setTextColor(NightPattern.BG_F2F2F2);
            tvCategory.setTextColor(NightPattern.BG_F2F2F2);
            tvHotReadTitle1.setTextColor(NightPattern.BG_9A9A9A);
            tvHotReadTitle2.setTextColor(NightPattern.BG_9A9A9A);
            tvHotReadTitle3.setTextColor(NightPattern.BG_9A9A9A);
            tvHotReadEditor1.setTextColor(NightPattern.BG_9A9A9A);
            tvHotReadEditor2.setTextColor(NightPattern.BG_9A9A9A);
            tvHotReadEditor3.setTextColor(NightPattern.BG_9A9A9A);
            tvFeidiAuthorName1.setTextColor(NightPattern.BG_9A9A9A);
            tvFeidiAuthorName2.setTextColor(NightPattern.BG_9A9A9A);
            tvFeidiAuthorName3.setTextColor(NightPattern.BG_9A9A9A);
        }
    }

    /**
     * EventBus calls this on the main thread, so views can be touched directly; the special
     * adapter is refreshed so its already bound items are redrawn.
     */
    public void onEventMainThread(NightPatternEvent event) {
        setNightPattern();
        if (mDiscoverySpecialAdapter != null){
            mDiscoverySpecialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Restarts the banner countdown when the fragment comes back; onPause stops it.
     */
    @Override
    public void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the three fixed hot read rows from the result: sizes 1 to 3 show that many rows, while
     * null, empty or more than three articles hide the whole section.
     */
    private void setHotRead() {
        List<HotArticleInfo> hotArticle = dResult.getResult().getHotArticle();
        if (hotArticle == null) {
            llHotRead.setVisibility(View.GONE);
        } else {
            llHotRead.setVisibility(View.VISIBLE);
            if (hotArticle.size() == 1) {
                llItemHotRead1.setVisibility(View.VISIBLE);
                llItemHotRead2.setVisibility(View.GONE);
                llItemHotRead3.setVisibility(View.GONE);
                final HotArticleInfo hotArticleInfo1 = hotArticle.get(0);
                setHotReadContent(hotArticleInfo1, tvHotReadTitle1, tvHotReadEditor1, ivHotReadThumb1, llItemHotRead1);
            } else if (hotArticle.size() == 2) {
                llItemHotRead1.setVisibility(View.VISIBLE);
                llItemHotRead2.setVisibility(View.VISIBLE);
                llItemHotRead3.setVisibility(View.GONE);
                final HotArticleInfo hotArticleInfo1 = hotArticle.get(0);
                final HotArticleInfo hotArticleInfo2 = hotArticle.get(1);
                setHotReadContent(hotArticleInfo1, tvHotReadTitle1, tvHotReadEditor1, ivHotReadThumb1, llItemHotRead1);
                setHotReadContent(hotArticleInfo2, tvHotReadTitle2, tvHotReadEditor2, ivHotReadThumb2, llItemHotRead2);
            } else if (hotArticle.size() == 3) {
                llItemHotRead1.setVisibility(View.VISIBLE);
                llItemHotRead2.setVisibility(View.VISIBLE);
                llItemHotRead3.setVisibility(View.VISIBLE);
                final HotArticleInfo hotArticleInfo1 = hotArticle.get(0);
                final HotArticleInfo hotArticleInfo2 = hotArticle.get(1);
                final HotArticleInfo hotArticleInfo3 = hotArticle.get(2);
                setHotReadContent(hotArticleInfo1, tvHotReadTitle1, tvHotReadEditor1, ivHotReadThumb1, llItemHotRead1);
                setHotReadContent(hotArticleInfo2, tvHotReadTitle2, tvHotReadEditor2, ivHotReadThumb2, llItemHotRead2);
                setHotReadContent(hotArticleInfo3, tvHotReadTitle3, tvHotReadEditor3, ivHotReadThumb3, llItemHotRead3);
            } else {
                llHotRead.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds one hot read row and its click; a blank thumbnail URL hides the image view instead of
     * loading it.
     */
    private void setHotReadContent(final HotArticleInfo hotArticleInfo1, TextView tvHotReadTitle1, TextView tvHotReadEditor1, ImageView ivHotReadThumb1, LinearLayout llItemHotRead1) {
        tvHotReadTitle1.setText(hotArticleInfo1.getArtTitle());
        tvHotReadEditor1.setText(hotArticleInfo1.getArtEditor());
        if (!TextUtils.isEmpty(hotArticleInfo1.getArtThumb())) {
            ivHotReadThumb1.setImageURI(Uri.parse(hotArticleInfo1.getArtThumb()));
        } else {
            ivHotReadThumb1.setVisibility(View.GONE);
        }
        llItemHotRead1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters rapid repeat taps so one tap opens a single detail screen.
                if (!utils.isFastClick()) {
                    Intent intent = new Intent(mActivity, CommendDetailsActivity_.class);
                    intent.putExtra("title", hotArticleInfo1.getArtTitle());
                    intent.putExtra("headViewUrl", hotArticleInfo1.getArtThumb());
                    intent.putExtra("id", hotArticleInfo1.getArtId());
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Same rule as setHotRead for the author rows: one to three entries show that many rows, any
     * other size or null hides the section.
     */
    private void setFeidiAuthor() {
        List<FeidiAuthorInfo> feidiAuthorInfos = dResult.getResult().getAuthor();
        if (feidiAuthorInfos == null) {
            llFeidiAuthor.setVisibility(View.GONE);
        } else {
            llFeidiAuthor.setVisibility(View.VISIBLE);
            if (feidiAuthorInfos.size() == 1) {
                llItemFeidiAuthor1.setVisibility(View.VISIBLE);
                llItemFeidiAuthor2.setVisibility(View.GONE);
                llItemFeidiAuthor3.setVisibility(View.GONE);
                final FeidiAuthorInfo feidiAuthorInfo1 = feidiAuthorInfos.get(0);
                setFeidiAuthorContent(feidiAuthorInfo1, ivFeidiAuthorSmall1, tvFeidiAuthorName1, tvFeidiAuthorIntro1, llItemFeidiAuthor1);
            } else if (feidiAuthorInfos.size() == 2) {
                llItemFeidiAuthor1.setVisibility(View.VISIBLE);
                llItemFeidiAuthor2.setVisibility(View.VISIBLE);
                llItemFeidiAuthor3.setVisibility(View.GONE);
                final FeidiAuthorInfo feidiAuthorInfo1 = feidiAuthorInfos.get(0);
                final FeidiAuthorInfo feidiAuthorInfo2 = feidiAuthorInfos.get(1);
                setFeidiAuthorContent(feidiAuthorInfo1, ivFeidiAuthorSmall1, tvFeidiAuthorName1, tvFeidiAuthorIntro1, llItemFeidiAuthor1);
                setFeidiAuthorContent(feidiAuthorInfo2, ivFeidiAuthorSmall2, tvFeidiAuthorName2, tvFeidiAuthorIntro2, llItemFeidiAuthor2);
            } else if (feidiAuthorInfos.size() == 3) {
                llItemFeidiAuthor1.setVisibility(View.VISIBLE);
                llItemFeidiAuthor2.setVisibility(View.VISIBLE);
                llItemFeidiAuthor3.setVisibility(View.VISIBLE);
                final FeidiAuthorInfo feidiAuthorInfo1 = feidiAuthorInfos.get(0);
                final FeidiAuthorInfo feidiAuthorInfo2 = feidiAuthorInfos.get(1);
                final FeidiAuthorInfo feidiAuthorInfo3 = feidiAuthorInfos.get(2);
                setFeidiAuthorContent(feidiAuthorInfo1, ivFeidiAuthorSmall1, tvFeidiAuthorName1, tvFeidiAuthorIntro1, llItemFeidiAuthor1);
                setFeidiAuthorContent(feidiAuthorInfo2, ivFeidiAuthorSmall2, tvFeidiAuthorName2, tvFeidiAuthorIntro2, llItemFeidiAuthor2);
                setFeidiAuthorContent(feidiAuthorInfo3, ivFeidiAuthorSmall3, tvFeidiAuthorName3, tvFeidiAuthorIntro3, llItemFeidiAuthor3);
            } else {
                llFeidiAuthor.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the avatar through imageUtils, then sets the name and intro text; the click opens
     * author details with the same fields as extras.
     */
    private void setFeidiAuthorContent(final FeidiAuthorInfo feidiAuthorInfo1, ImageView ivFeidiAuthorSmall1, TextView tvFeidiAuthorName1, TextView tvFeidiAuthorIntro1, LinearLayout llItemFeidiAuthor1) {
        imageUtils.loadHeaderImage(feidiAuthorInfo1.getAvatar(), ivFeidiAuthorSmall1);
        tvFeidiAuthorName1.setText(feidiAuthorInfo1.getName());
        tvFeidiAuthorIntro1.setText(feidiAuthorInfo1.getIntro());
        llItemFeidiAuthor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AuthorDetailsActivity_.class);
                // The id is sent as a String by concatenating with an empty string, e.g. 42
                // becomes "42".
                intent.putExtra("id", "" + feidiAuthorInfo1.getId());
                intent.putExtra("name", feidiAuthorInfo1.getName());
                intent.putExtra("avatar", feidiAuthorInfo1.getAvatar());
                intent.putExtra("intro", feidiAuthorInfo1.getIntro());
                startActivity(intent);
            }
        });
    }

    /**
     * Stops the countdown so the banner does not advance while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (vpBanner != null) {
            if (isVisibleToUser) {
                start = true;
                if (dResult != null && dResult.getResult() != null && dResult.getResult().getBanner() != null) {
                    startTimer();
                }
            } else {
                start = false;
                stopTimer();
            }
        }
    }

    /**
     * AndroidAnnotations runs this on a background thread; the response is handed to setNet with
     * type 0, the only type getDate handles.
     */
    @Background
    void getDiscoveryResult() {
        dResult = netHandler.getDiscovery();
        setNet(dResult, 0, null,false);
    }

    @Override
    void getDate(int type) {
        if (type == 0) {
            utils.debug("getDate = " + dResult.getResult().toString());
            final List<DiscoveryBanner> banner = dResult.getResult().getBanner();
            realSize = banner.size();

            // Dots are built only on the first load, starting with the first dot black to match
            // page 0.
            if (dotsFlag) {
                initAddDots(realSize);
                dotsFlag = false;
            }

            dResult.getResult().setBanner(banner);

            // The page margin comes from the dp16 dimension passed through DensityUtil.dp2px and
            // sets the gap between banner pages.
            float space = getResources().getDimension(R.dimen.dp16);
            mSpace = DensityUtil.dp2px(mActivity, space);

            vpBanner.setPageMargin(mSpace);
            // Keeps as many pages alive on each side as there are banners, so pages are not
            // recreated while the banner cycles.
            vpBanner.setOffscreenPageLimit(realSize);
            vpBanner.setPageTransformer(true, new DepthPageTransformer(utils));                  //样式
            vpBanner.setAdapter(new DiscoveryBannerAdapter(getActivity(), vpBanner, dResult.getResult(), realSize, new DiscoveryBannerAdapter.OnClick() {
                @Override
                public void onClick(int position) {
                    utils.debug("onclick position = " + position);
                    // Logs the tapped banner's id with the click event before routing by type.
                    MobUtil.onEvent(mActivity, "discovery_to_banner", "banner_id", banner.get(position).getId());
                    String type = banner.get(position).getType();
                    // Banner types by extend value. Type 1 is a URL opened in the web page screen.
                    // Types 2 and 4 hold numeric ids, and Integer.parseInt throws if extend is not
                    // a number. Type 3 passes extend as a String cate_id. Other types do nothing.
                    if ("1".equals(type)) {
                        String extend = banner.get(position).getExtend();
                        WebViewActivity.startWithUrl(getActivity(), extend);
                    } else if ("2".equals(type)) {
                        CommendDetailsActivity_.intent(mActivity).extra("id", Integer.parseInt(banner.get(position).getExtend())).start();
                    } else if ("3".equals(type)) {
                        SpecialDetailsActivity_.intent(mActivity).extra("cate_id", banner.get(position).getExtend()).start();
                    } else if ("4".equals(type)) {
                        TopicDetailsActivity_.intent(mActivity).extra("topicId", Integer.parseInt(banner.get(position).getExtend())).start();
                    }
                }
            }));

            // A new horizontal layout manager is set on each load; the decoration below is added
            // only once.
            rvSpecial.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            if (itemDecoration == null) {
                itemDecoration = new SpaceItemDecoration(DensityUtil.dp2px(mActivity, 0f));
                rvSpecial.addItemDecoration(itemDecoration);
            }
            mDiscoverySpecialAdapter = new DiscoverySpecialAdapter(getActivity(), dResult.getResult(), new DiscoveryBannerAdapter.OnClick() {
                @Override
                public void onClick(int position) {
                    MobUtil.onEvent(mActivity, "discovery_to_topic_detail");
                    // Guards against a missing result or column list before reading the tapped
                    // column's id.
                    if (dResult != null && dResult.getResult() != null && dResult.getResult().getColumn() != null) {
                        SpecialDetailsActivity_.intent(mActivity).extra("cate_id", dResult.getResult().getColumn().get(position).getId()).start();
                    }

                }
            });
            rvSpecial.setAdapter(mDiscoverySpecialAdapter);

            // The grid adapter and click read categories from the same result, so a tapped
            // position maps to the category at that index.
            gvCategory.setAdapter(new DiscoveryCategoryAdapter(mActivity, dResult.getResult()));
            gvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MobUtil.onEvent(mActivity, "discovery_to_category_detail");
                    DiscoveryCategory c = dResult.getResult().getCategory().get(position);
                    Intent mIntent = new Intent(mActivity, CategoryListActivity_.class);
                    mIntent.putExtra("title", c.getCateName());
                    mIntent.putExtra("subTitle", c.getCateDescription());
                    mIntent.putExtra("headViewUrl", c.getCateThumb());
                    mIntent.putExtra("cateId", c.getCateId());
                    // Passed as "1" together with the category fields, alongside its title,
                    // description, thumbnail and id.
                    mIntent.putExtra("have_data", "1");
                    startActivity(mIntent);
                }
            });
            // Ends the pull-to-refresh spinner once the lists are bound, then the fixed rows are
            // filled.
            swipeLayout.setRefreshing(false);
            setHotRead();
            setFeidiAuthor();
        }
    }

    /**
     * Adds one 7 dp square dot per banner with a 9 dp left and bottom margin; only the first dot
     * starts black.
     */
    private void initAddDots(int realSize) {
        for (int i = 0; i < realSize; i++) {
            View indicatorView = new View(mActivity);
            indicatorView.setBackgroundResource(R.drawable.banner_dot_white);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(mActivity, 7f), DensityUtil.dp2px(mActivity, 7f));
            params.leftMargin = DensityUtil.dp2px(mActivity, 9f);
            params.bottomMargin = DensityUtil.dp2px(mActivity, 9f);
            indicatorView.setLayoutParams(params);
            if (i == 0) {
                indicatorView.setBackgroundResource(R.drawable.banner_dot_black);
            }
            lltDots.addView(indicatorView);
        }
    }

    /**
     * Replaces any running countdown with a fresh one; onFinish advances the banner only when
     * banner data exists, and the page change that follows calls this again.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }

        timer = new CountDownTimerUtil(BANNER_TIME, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (dResult != null && dResult.getResult() != null && dResult.getResult().getBanner() != null) {
                    nextBanner();
                }
            }
        }.start();
    }

    /**
     * Cancels and drops the countdown, so a later startTimer begins from a clean state.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Moves to the next pager index with smooth scrolling; the dots wrap this index with realSize
     * in onPageSelected.
     */
    private void nextBanner() {
        if (vpBanner != null) {
            int count = vpBanner.getCurrentItem();
            vpBanner.setCurrentItem(count + 1, true);
        }
    }
}
