/*
 * Binds the article-details layout; once views exist, afterViews calls getdetails, which the
 * @Background annotation runs off the main thread.
 */
package cn.raltetix.app.activity;

import cn.raltetix.app.R;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_article_details)
public class ArticleDetailsActivity extends BaseActivity {


    @Background
    void getdetails() {

    }

    @Override
    protected void nightMode() {

    }

    @Override
    protected void lightMode() {

    }

    @Override
    void getDate(int page_index) {

    }

    @Override
    void afterViews() {
        getdetails();
    }
}
