package cn.raltetix.app.net;

import android.content.Context;

import cn.raltetix.app.net.result.AddOrCancelBlackResult;
import cn.raltetix.app.net.result.AppVersionResult;
import cn.raltetix.app.net.result.ArticleListResult;
import cn.raltetix.app.net.result.ArticleResult;
import cn.raltetix.app.net.result.ArticleStringResult;
import cn.raltetix.app.net.result.AuthorDetailsResult;
import cn.raltetix.app.net.result.AuthorListResult;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.BlackListResult;
import cn.raltetix.app.net.result.ByBlackListsResult;
import cn.raltetix.app.net.result.CategoryListResult;
import cn.raltetix.app.net.result.CategoryListsResult;
import cn.raltetix.app.net.result.CategoryResult;
import cn.raltetix.app.net.result.CommentListResult;
import cn.raltetix.app.net.result.MainPageResult;
import cn.raltetix.app.net.result.RecommendMainPageResult;
import cn.raltetix.app.net.result.RegisterResult;
import cn.raltetix.app.net.result.SignResult;
import cn.raltetix.app.net.result.SplashesResult;
import cn.raltetix.app.net.result.SubArticleListResult;
import cn.raltetix.app.net.result.SubRecordResult;
import cn.raltetix.app.net.result.TopicDetailsResult;
import cn.raltetix.app.net.result.TopicListResult;
import cn.raltetix.app.net.result.UserCommentListParentResult;
import cn.raltetix.app.net.result.UserInfoResult;
import cn.raltetix.app.net.result.UserInformationResult;
import cn.raltetix.app.net.result.UserMessageCountResult;
import cn.raltetix.app.net.result.UserMessageListResult;
import cn.raltetix.app.net.result.WriteListBySelfResult;
import cn.raltetix.app.net.result.WritePublishResult;
import cn.raltetix.app.net.result.WriteSyncResult;

import java.io.File;

public interface INetHandler {
    //1-获取sub列表
    SubArticleListResult getSubList(int page);
    //2-获取文章点赞/踩，粉丝，分享，浏览
    BaseResult readBehavior(String artId, String type);
    //4-获取热点，置顶，最新的文章
    MainPageResult getMainPage(int page, String tag);
    //5-获取圈子列表
    TopicListResult getTopicList(int page);
    //6-获取作者列表
    AuthorListResult getAuthorList(int page);
    //9-获取圈子内文章列表
    TopicDetailsResult getTopicDetailsResult(int page);
    //10-获取作者文章列表
    AuthorDetailsResult getAuthorDetailsResult(String uid, int page);
    //12-发送验证码
    BaseResult postSendPhoneCode(String phone);
    //13-注册
    RegisterResult postRegister(String phone, String code);
    //14-用户信息从手机中获取
    RegisterResult postUserInfo(Context context);
    //15-设置用户信息
	 RegisterResult postSetUserInfo(String nickname_utf, String gender, String birth_time, String avatar, String signature, String city, String occupation, String school, String edu_or_com);

    //16-签到
    SignResult getSignList(int page);
    //17-获取黑名单
    ByBlackListsResult  byBlackLists();
    //18-加入或移除黑名单
    AddOrCancelBlackResult postAddOrCancelBlack(String id);
    //19-获取热门文章,获取最新文章
    ArticleListResult getIndexStore(String sort);
    //20-获取订阅记录
    SubRecordResult getSubRecordResult(int page);
    //21-获取专辑列表
    CategoryListResult getCategoryList(String authorId, int page);
    //22-获取专辑内文章列表
    CategoryResult getCategory(String authorId, String categoryId, int page);
    //23-个人中心的订阅接口
    CategoryListsResult getCategoryLists(String authorId, int page);
    //17-1-获取用户评论列表
    UserCommentListParentResult postUserCommentList(int page);
    //17-2-获取用户消息列表
    UserMessageListResult postUserMessageList();
    //17-3-获取用户消息数
    UserMessageCountResult postUserMessageCount();
    //17-4-清楚用户未读评论
    UserMessageCountResult postCleanUserUnreadComment(String count);

    /**
     * Returns blacklist entries one page at a time, while byBlackLists takes no page argument.
     */
    BlackListResult getBlackList(int page);
    //收藏的文章
    MainPageResult getCollectArticleList(int page);

    /**
     * Fetches the splash-screen data for the given type.
     */
    SplashesResult getSplashesResult(int type);
    //获取用户推荐文章列表
    RecommendMainPageResult getRecommendIndex(int home);

    /**
     * Overload that also passes an article value along with home; the one-argument form leaves it
     * out.
     */
    RecommendMainPageResult getRecommendIndex(int home, int article);

    UserInformationResult getSelfUserInfomation(String uid);
    //获取文章
    ArticleResult getArticles(int page,String type);
    AppVersionResult getAppVersionCheck();
    /**
     * Lists comments addressed to a receiver within an author's context, with is_author passed as
     * a string flag.
     */
    CommentListResult getCommentList2(String author_id, int page, int receiver_id, String is_author);
    /**
     * Lists comments under a single comment id, paged, with the same is_author string flag.
     */
    CommentListResult getCommentList(int comment_id,int page, String is_author);
    /**
     * Returns a raw string rather than a result object, so callers get no status wrapper to check.
     */
    String getArticleCss();
    BaseResult postDraftWriteDelete(String fwId);

    ArticleResult getArticleDetails(int categoryId);
    //获取精选评论
    CommentListResult getBestComment(String receiverId, int page);
    //收藏文章
    BaseResult postCollectArticle(String articleId);
    //设置背景图
    BaseResult postBackground(File file);

    UserInfoResult postOtherUserInfo(String other_id);

    //保存和发布草稿文章
    BaseResult postSavaWriting(String artId, String title, String content, String tags, String type);
    //发布文章
    WritePublishResult postWritePublish(int artId, String title, String content, String tags, String type, String pubTime);
    //同步手机草稿
    WriteSyncResult postWriteSync(String fwId);

    BaseResult postUpdateUserAvatar(String avatar);

    BaseResult postUpdateUserName(String username);

    BaseResult postUpdateUserInfo(String name, String value);

    /**
     * Takes the current phone, its verification code and the new phone, in that order.
     */
    BaseResult postChangePhone(String phone, String verifyCode,  String newPhone);

    //同步另一个人的所有文章
    WriteListBySelfResult getWriteListByOther(String authorId, int page);

    /**
     * Pages by isPublish, not by page number, unlike getWriteListByOther.
     */
    WriteListBySelfResult getWriteListBySelf(int isPublish);
    //悬浮球获取评论列表
    CommentListResult getBestCommentOrViewpoint(int articleId, String type);
    //发表评论
    BaseResult postSendComment(int reciver, String content, int replyId, String viewpoint);
    //文章云
    ArticleStringResult getArticleString(int artId);

    //删除文章
    BaseResult postWritePubDel(String artId);
}
