/*
 * Covers the topic screens: the topic list, a topic's discussion (viewpoints, likes, posting, an
 * ended topic), and the topic theme screen. Tests sign in with an account's phone number or only
 * prepare the app, start activities from intents, and find list rows by their visible text in
 * MyRecycleView's inner RecyclerView. The first test switches account midway and likes a viewpoint
 * directly through NetHandler as the second user. It then goes back to the topic, so it shows the
 * hot viewpoints block.
 */
package cn.raltetix.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.TopicDetailsActivity_;
import cn.raltetix.app.activity.TopicListActivity_;
import cn.raltetix.app.activity.TopicThemeActivity_;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.net.model.CommentInfo;

/** Topics: TopicListActivity, TopicDetailsActivity (viewpoints, posting, liking, ended), TopicThemeActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TopicsTest {

    /** The list row that shows the text. */
    private static View row(Activity a, String text) {
        // Only attached children are searched, so a row scrolled out of view is not found and the
        // method throws.
        RecyclerView rv = ((MyRecycleView) a.findViewById(R.id.mv_mv)).rvRv;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppRun.find(rv.getChildAt(i), text) != null) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void topicListOpensTheDiscussionWhereISeeLikeAndPostViewpoints() throws Exception {
        AppRun.signIn("13800000001");
        Activity list = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), TopicListActivity_.class));
        Screens.waitFor(list, "你最喜欢的一本书", "去年的旅行");
        Screens.tap(list, "你最喜欢的一本书");
        Intent open = Screens.opened(list);
        assertEquals(1, open.getIntExtra("topicId", 0));

        Activity topic = AppRun.start(open);
        Screens.waitFor(topic, "你最喜欢的一本书", "《小王子》，每次读都不一样。");
        View other = row(topic, "《小王子》，每次读都不一样。"); // user 2's viewpoint, no likes yet
        // Liking moves user 2's viewpoint from no likes to a visible count of "1".
        other.findViewById(R.id.iv_zan).performClick();
        TextView likes = other.findViewById(R.id.tv_like_count);
        assertTrue(AppRun.idleUntil(() -> "1".contentEquals(likes.getText()) && likes.getVisibility() == View.VISIBLE, 5000));

        EditText input = topic.findViewById(R.id.et);
        input.setText("我选《边城》。");
        topic.findViewById(R.id.btn).performClick();
        // row throws until the posted viewpoint is attached, so the AssertionError is caught and
        // counted as not yet.
        assertTrue(AppRun.idleUntil(() -> {
            try {
                return row(topic, "我选《边城》。") != null;
            } catch (AssertionError notYet) {
                return false;
            }
        }, 20000));
        // The input is cleared once the post has gone through.
        assertEquals("", input.getText().toString());

        // another reader likes it, a third liked viewpoint: the three show as the best ones once the topic is in front again
        assertFalse(topic.findViewById(R.id.ll_hot_comment).isShown());
        CommentInfo mine = null;
        // The adapter is read reflectively to get the posted comment's id. With duplicates the
        // last match wins; with none, mine stays null and getId throws.
        for (Object c : ((RecyclerUniversalAdapter<?>) AppRun.field(topic, "adapter")).getList()) {
            if ("我选《边城》。".equals(((CommentInfo) c).getContent())) {
                mine = (CommentInfo) c;
            }
        }
        // Switching the signed-in account first makes the like come from user 2.
        AppRun.signIn("13800000002");
        NetHandler_.getInstance_(RuntimeEnvironment.getApplication()).postZanComment("1", String.valueOf(mine.getId()), "1", mine.getContent(), "topic");
        AppRun.back(topic);
        assertTrue(AppRun.idleUntil(() -> topic.findViewById(R.id.ll_hot_comment).isShown(), 10000));
    }

    @Test
    public void anEndedTopicRefusesNewViewpointsOnBothScreens() throws Exception {
        AppRun.prepare();
        // BrowseTest.link builds an intent that opens topic 2 by link.
        Activity topic = AppRun.start(BrowseTest.link("topicdetailsactivity", "2"));
        Screens.waitFor(topic, "暂无数据"); // no viewpoints yet
        EditText input = topic.findViewById(R.id.et);
        // An ended topic puts the ended text into the input and makes the input unfocusable.
        assertTrue(AppRun.idleUntil(() -> "话题已结束".contentEquals(input.getText()), 5000));
        assertFalse(input.isFocusable());

        // The theme screen takes the topic id as an int extra.
        Activity theme = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), TopicThemeActivity_.class).putExtra("topicId", 2));
        EditText themeInput = theme.findViewById(R.id.et_input_viewpoint);
        AppRun.waitFor("theme input not ended", () -> "话题已结束".contentEquals(themeInput.getText()));
    }

    @Test
    public void topicThemeShowsTheViewpointsAndLeadsToTheTopicList() throws Exception {
        AppRun.prepare();
        Activity theme = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), TopicThemeActivity_.class)
                .putExtra("topicId", 1).putExtra("headViewUrl", "http://server.example/img/topic1.png"));
        Screens.waitFor(theme, "《瓦尔登湖》，安静。", "《小王子》，每次读都不一样。", "更多话题");
        // tv_top_list leads to the topic list.
        theme.findViewById(R.id.tv_top_list).performClick();
        assertEquals("TopicListActivity_", AppRun.target(Screens.opened(theme)));
    }
}
