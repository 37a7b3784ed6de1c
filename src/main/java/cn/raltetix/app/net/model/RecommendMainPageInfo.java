/*
 * Models the home recommendation payload: paging data, two article lists of the same element type
 * (article and articleRecommend), a DaySignInfo under sign and a TopicInfo under topic. Jackson
 * binds all five parts through the setters. None of them is pre-initialized, so any missing key
 * leaves its field null.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 类描述：首页推荐
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendMainPageInfo {

    private List<ArticleRecommendInfo> article;
    /**
     * Same element type as article but read from its own key, articleRecommend; the two lists are
     * filled independently.
     */
    private List<ArticleRecommendInfo> articleRecommend;
    private DaySignInfo sign;
    private TopicInfo topic;


    public List<ArticleRecommendInfo> getArticle() {
        return article;
    }

    public void setArticle(List<ArticleRecommendInfo> article) {
        this.article = article;
    }

    public List<ArticleRecommendInfo> getArticleRecommend() {
        return articleRecommend;
    }

    public void setArticleRecommend(List<ArticleRecommendInfo> articleRecommend) {
        this.articleRecommend = articleRecommend;
    }

    public DaySignInfo getSign() {
        return sign;
    }

    public void setSign(DaySignInfo sign) {
        this.sign = sign;
    }

    public TopicInfo getTopic() {
        return topic;
    }

    public void setTopic(TopicInfo topic) {
        this.topic = topic;
    }


    private PageInfo pageInfo;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Override
    public String toString() {
        // pageInfo prints first although it is declared last; each part uses its own toString, and
        // missing parts print as null.
        final StringBuilder sb = new StringBuilder("RecommendMainPageInfo{");
        sb.append("pageInfo=").append(pageInfo);
        sb.append(", article=").append(article);
        sb.append(", articleRecommend=").append(articleRecommend);
        sb.append(", sign=").append(sign);
        sb.append(", topic=").append(topic);
        sb.append('}');
        return sb.toString();
    }
}
