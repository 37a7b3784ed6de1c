/*
 * Opens the category list, the legacy category details, the author list and author pages, either
 * with explicit extras or through link. It checks that the server's rows appear and that tapping a
 * row starts the expected screen with the expected id. Screens.waitFor polls for texts,
 * Screens.tap clicks the nearest clickable ancestor of a text, and Screens.opened returns the
 * intent that the tap started.
 */
package cn.raltetix.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.AuthorListActivity_;
import cn.raltetix.app.activity.CategoryDetailsActivity_;
import cn.raltetix.app.activity.CategoryListActivity_;

/** Categories and authors: CategoryListActivity, CategoryDetailsActivity, AuthorListActivity, AuthorDetailsActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BrowseTest {

    /** A deep link as a browser or push sends it: the action with raltetix://…?id=, resolved by the manifest. */
    static Intent link(String action, String id) throws Exception {
        // The id travels in the query string. resolveActivity picks the activity whose manifest
        // filter matches the action and data, and setComponent makes the intent explicit so
        // AppRun.start can launch it. The package manager comes from the application that
        // AppRun.prepare returns.
        Intent i = new Intent(action, Uri.parse("raltetix://open?id=" + id));
        i.setComponent(i.resolveActivity(AppRun.prepare().getPackageManager()));
        return i;
    }

    @Test
    public void categoryListFromTheGridAndFromALinkThenAnUnknownCategoryIsEmpty() throws Exception {
        AppRun.prepare();
        Activity list = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity_.class)
                .putExtra("title", "散文").putExtra("cateId", "1"));
        Screens.waitFor(list, "散文", "河边散步", "屋顶上的猫", "外婆的厨房");
        Screens.tap(list, "外婆的厨房");
        Intent article = Screens.opened(list);
        assertEquals("CommendDetailsActivity_", AppRun.target(article));
        // Article intents carry the article id as an int extra, here 9, while category extras are
        // strings.
        assertEquals(9, article.getIntExtra("id", 0));

        Activity linked = AppRun.start(link("categorylistactivity", "3")); // title taken from the first row
        Screens.waitFor(linked, "影像", "海边的一分钟", "城市延时");

        // An unknown category id shows the empty-state text instead of rows.
        Activity none = AppRun.start(link("categorylistactivity", "99"));
        Screens.waitFor(none, "暂无数据");
    }

    @Test
    public void legacyCategoryDetailsShowsTheServersHeaderAndRows() throws Exception {
        AppRun.prepare();
        // The legacy details screen reads its id from cate_id, not from cateId as the list screen
        // does.
        Activity details = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), CategoryDetailsActivity_.class)
                .putExtra("cate_id", "2"));
        Screens.waitFor(details, "听见故事", "夜读一首诗", "雨天的声音", "一封旧信");
        Screens.tap(details, "一封旧信");
        assertEquals(10, Screens.opened(details).getIntExtra("id", 0));
    }

    @Test
    public void authorListOpensTheAuthorPageWithHeaderArticlesAndPersonalPage() throws Exception {
        AppRun.prepare();
        Activity list = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), AuthorListActivity_.class));
        Screens.waitFor(list, "林间", "周末电台", "光影", "每周一期的声音节目。");
        Screens.tap(list, "林间");
        Intent page = Screens.opened(list);
        assertEquals("AuthorDetailsActivity_", AppRun.target(page));
        // The author id is passed as the string "1".
        assertEquals("1", page.getStringExtra("id"));

        Activity author = AppRun.start(page);
        Screens.waitFor(author, "散文作者，写山野与城市。", "河边散步", "屋顶上的猫", "个人主页");
        // The collapsing toolbar's title is the author's name.
        assertEquals("林间", String.valueOf(((CollapsingToolbarLayout) author.findViewById(R.id.collapsing_toolbar)).getTitle()));
        Screens.tap(author, "河边散步");
        assertEquals(12, Screens.opened(author).getIntExtra("id", 0));
        // The personal page link opens OtherPersonActivity_ with the userId extra and finishes the
        // author screen.
        Screens.tap(author, "个人主页");
        Intent person = Screens.opened(author);
        assertEquals("OtherPersonActivity_", AppRun.target(person));
        assertEquals("1", person.getStringExtra("userId"));
        assertTrue(author.isFinishing());

        Activity radio = AppRun.start(link("authordetailsactivity", "2")); // an author without a personal page
        Screens.waitFor(radio, "每周一期的声音节目。", "雨天的声音");
        assertEquals("周末电台", String.valueOf(((CollapsingToolbarLayout) radio.findViewById(R.id.collapsing_toolbar)).getTitle()));
        // For this author the personal page entry is gone from the layout.
        assertEquals(View.GONE, radio.findViewById(R.id.tv_personal_homepage).getVisibility());
    }
}
