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
    BaseResult readBehavior(String artId, String readTime);
    //4-获取热点，置顶，最新的文章
    MainPageResult getMainPage(int page, String art_type);
    //5-获取圈子列表
    TopicListResult getTopicList(int page);
    //6-获取作者列表
    AuthorListResult getAuthorList(int page);
    //9-获取圈子内文章列表
    TopicDetailsResult getTopicDetailsResult(int id);
    //10-获取作者文章列表
    AuthorDetailsResult getAuthorDetailsResult(String id, int page);
    //12-发送验证码
    BaseResult postSendPhoneCode(String phone);
    //13-注册
    RegisterResult postRegister(String phone, String code);
    //14-用户信息从手机中获取
    RegisterResult postUserInfo(Context context);
    //15-设置用户信息
	 RegisterResult postSetUserInfo(String id, String avatar, String identityType, String nickname, String sex, String say, String identifier, String token, String refresh_token);

    //16-签到
    SignResult getSignList(int page);
    //17-获取黑名单
    ByBlackListsResult  byBlackLists();
    //18-加入或移除黑名单
    AddOrCancelBlackResult postAddOrCancelBlack(String to_uset_id);
    //19-获取热门文章,获取最新文章
    ArticleListResult getIndexStore(String indexIds);
    //20-获取订阅记录
    SubRecordResult getSubRecordResult(int page);
    //21-获取专辑列表
    CategoryListResult getCategoryList(String cate_id, int page);
    //22-获取专辑内文章列表
    CategoryResult getCategory(String have_data, String cate_id, int page);
    //23-个人中心的订阅接口
    CategoryListsResult getCategoryLists(String cateId, int page);
    //17-1-获取用户评论列表
    UserCommentListParentResult postUserCommentList(int page);
    //17-2-获取用户消息列表
    UserMessageListResult postUserMessageList();
    //17-3-获取用户消息数
    UserMessageCountResult postUserMessageCount();
    //17-4-清楚用户未读评论
    UserMessageCountResult postCleanUserUnreadComment(String comment_id);

    /**
     * Returns blacklist entries one page at a time, while byBlackLists takes no page argument.
     */
    BlackListResult getBlackList(int page);
    //收藏的文章
    MainPageResult getCollectArticleList(int page);

    /**
     * Fetches the splash-screen data for the given id.
     */
    SplashesResult getSplashesResult(int id);
    //获取用户推荐文章列表
    RecommendMainPageResult getRecommendIndex(int page);

    /**
     * Overload that also passes a userId along with page; the one-argument form leaves it
     * out.
     */
    RecommendMainPageResult getRecommendIndex(int page, int userId);

    UserInformationResult getSelfUserInfomation(String userId);
    //获取文章
    ArticleResult getArticles(int artId,String userId);
    AppVersionResult getAppVersionCheck();
    /**
     * Lists comments of the given type on source_id, paged; a non-empty comment_id is passed on as
     * the comment id, an empty one is left out.
     */
    CommentListResult getCommentList2(String type, int source_id, int page, String comment_id);
    /**
     * Lists article comments on source_id, paged; a non-empty comment_id is passed on as the id.
     */
    CommentListResult getCommentList(int source_id,int page, String comment_id);
    /**
     * Returns a raw string rather than a result object, so callers get no status wrapper to check.
     */
    String getArticleCss();
    BaseResult postDraftWriteDelete(String uuid);

    ArticleResult getArticleDetails(int art_id);
    //获取精选评论
    CommentListResult getBestComment(String type, int source_id);
    //收藏文章
    BaseResult postCollectArticle(String article_id);
    //设置背景图
    BaseResult postBackground(File background);

    UserInfoResult postOtherUserInfo(String other_user_id);

    //保存和发布草稿文章
    BaseResult postSavaWriting(String uuid, String time, String title, String content, String thumb);
    //发布文章
    WritePublishResult postWritePublish(int isPublic, String content, String thumb, String title, String uuid, String time);
    //同步手机草稿
    WriteSyncResult postWriteSync(String data);

    BaseResult postUpdateUserAvatar(String avatar);

    BaseResult postUpdateUserName(String nickName);

    BaseResult postUpdateUserInfo(String sex, String birthday);

    /**
     * Takes the verification code, the current phone and the new phone, in that order.
     */
    BaseResult postChangePhone(String code, String identifier_old,  String identifier_new);

    //同步另一个人的所有文章
    WriteListBySelfResult getWriteListByOther(String otherUserId, int page);

    /**
     * Pages by page number, like getWriteListByOther, but lists the signed-in user's own writing.
     */
    WriteListBySelfResult getWriteListBySelf(int page);
    //悬浮球获取评论列表
    CommentListResult getBestCommentOrViewpoint(int sourceId, String type);
    //发表评论
    BaseResult postSendComment(int sourceId, String content, int pid, String type);
    //文章云
    ArticleStringResult getArticleString(int art_id);

    //删除文章
    BaseResult postWritePubDel(String uuid);
}
