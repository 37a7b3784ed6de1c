/*
 * Declares the REST calls for articles, categories, columns, topics, comments, messages,
 * blacklists, subscriptions, splash data and user writing. Each annotation gives the HTTP verb and
 * a URI template whose {name} parts are filled from the @Path arguments. GET calls put every input
 * in the query string. POST calls send a MultiValueMap body that the form converter writes as form
 * fields, and replies are read into result beans by the first listed converter able to read them.
 * Calls marked as requiring Authorization expect the caller to set that header through the
 * inherited header methods first.
 */
package cn.raltetix.app.net.client;

import cn.raltetix.app.net.MappingJacksonSwainHttpMessageConverter;
import cn.raltetix.app.net.MappingJsonSwainHttpMessageConverter;
import cn.raltetix.app.net.result.AddOrCancelBlackResult;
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
import cn.raltetix.app.net.result.ColumnDetailResult;
import cn.raltetix.app.net.result.ColumnResult;
import cn.raltetix.app.net.result.CommentListResult;
import cn.raltetix.app.net.result.DiscoveryResult;
import cn.raltetix.app.net.result.MainPageResult;
import cn.raltetix.app.net.result.OtherUserCollectedResult;
import cn.raltetix.app.net.result.RecommendMainPageResult;
import cn.raltetix.app.net.result.SplashesResult;
import cn.raltetix.app.net.result.SubArticleListResult;
import cn.raltetix.app.net.result.SubRecordResult;
import cn.raltetix.app.net.result.TopicDetailsResult;
import cn.raltetix.app.net.result.TopicListResult;
import cn.raltetix.app.net.result.UserCommentListParentResult;
import cn.raltetix.app.net.result.UserMessageCountResult;
import cn.raltetix.app.net.result.UserMessageListResult;
import cn.raltetix.app.net.result.WriteListBySelfResult;
import cn.raltetix.app.net.result.WritePublishResult;
import cn.raltetix.app.net.result.WriteSyncResult;

import org.androidannotations.rest.spring.annotations.Accept;
import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.RequiresHeader;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.MediaType;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.androidannotations.rest.spring.api.RestClientHeaders;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.util.MultiValueMap;

/**
 * Article, comment, collection, blacklist and writing endpoints. Every path is appended to the
 * base passed as "url"; ArticleClient_ is the built implementation.
 */
@Rest(converters = {FormHttpMessageConverter.class, MappingJacksonSwainHttpMessageConverter.class, MappingJsonSwainHttpMessageConverter.class})
public interface ArticleClient extends RestClientErrorHandling, RestClientSupport, RestClientHeaders {

    // The version segment follows {url} directly, so the base must end with its path separator.
    // @Path("userId") binds the Java parameter user_id to the {userId} slot of the template.
    @Get("{url}v1_9/index?page={page}&userId={userId}")
    @Accept(MediaType.ALL)
    RecommendMainPageResult getRecommendIndex(@Path String url, @Path int page, @Path("userId") int user_id);

    // Same endpoint as the overload above, but the query carries only the page, with no userId key
    // at all.
    @Get("{url}v1_9/index?page={page}")
    @Accept(MediaType.ALL)
    RecommendMainPageResult getRecommendIndex(@Path String url, @Path int page);

    // An older v1_4 endpoint with snake_case query keys, unlike the camelCase keys of most v1_8
    // and v1_9 calls. Int arguments are written into the query as decimal text.
    @Get("{url}v1_4/index?user_id={user_id}&art_type={art_type}&page={page}&count={count}")
    @Accept(MediaType.ALL)
    MainPageResult getIndex(@Path String url, @Path int user_id, @Path String art_type, @Path int page, @Path int count);

    @Get("{url}v1_8/articleCache?artId={artId}")
    @Accept(MediaType.ALL)
    ArticleListResult getIndexStore(@Path String url, @Path String artId);

    // Has no version segment, so the resource name follows {url} directly. have_data is sent
    // exactly as the string given.
    @Get("{url}getCategory?cate_id={cate_id}&have_data={have_data}&page={page}")
    @Accept(MediaType.ALL)
    CategoryResult getCategory(@Path String url, @Path String cate_id, @Path String have_data, @Path int page);

    @Get("{url}v1_4/getCategoryList?cate_id={cate_id}&page={page}")
    @Accept(MediaType.ALL)
    CategoryListResult getCategoryList(@Path String url, @Path String cate_id, @Path int page);

    // Same resource name as getCategoryList, but under v1_9 with camelCase keys and a userId, and
    // read into a different result type.
    @Get("{url}v1_9/getCategoryList?cateId={cateId}&page={page}&userId={userId}")
    @Accept(MediaType.ALL)
    CategoryListsResult getCategoryLists(@Path String url, @Path String cateId, @Path int page, @Path String userId);

    @Get("{url}v1_9/columnDetail?id={id}&page={page}&userId={userId}")
    @Accept(MediaType.ALL)
    ColumnDetailResult columnDetail(@Path String url, @Path String id, @Path int page, @Path String userId);

    // getArticleDetails and getArticleString request the same URL and differ only in the bean the
    // reply is mapped into. A change to one template must be copied to the other, or the two would
    // fetch different data.
    @Get("{url}v1_1/index/article?art_id={art_id}&user_id={user_id}")
    @Accept(MediaType.ALL)
    ArticleResult getArticleDetails(@Path String url, @Path String art_id, @Path String user_id);

    // Same request as getArticleDetails, mapped into ArticleStringResult instead.
    @Get("{url}v1_1/index/article?art_id={art_id}&user_id={user_id}")
    @Accept(MediaType.ALL)
    ArticleStringResult getArticleString(@Path String url, @Path String art_id, @Path String user_id);

    // Unlike most GET calls here, it has no @Accept annotation. It requires Authorization and
    // takes page and count as strings.
    @Get("{url}getCollectionList?user_id={user_id}&page={page}&count={count}")
    @RequiresHeader("Authorization")
    MainPageResult getCollectArticleList(@Path String url, @Path String user_id, @Path String page, @Path String count);

    // The comment id is handled by a separate method: this one adds id={comment_id}, and
    // postCommentListWithoutId leaves the key out. Both send GET requests.
    @Get("{url}v1_4/getCommentList?type={type}&source_id={source_id}&page={page}&count={count}&user_id={user_id}&id={comment_id}")
    @Accept(MediaType.ALL)
    CommentListResult postCommentList(@Path String url, @Path String type, @Path String source_id, @Path String page, @Path String count, @Path String user_id, @Path String comment_id);

    @Get("{url}v1_4/getCommentList?type={type}&source_id={source_id}&page={page}&count={count}&user_id={user_id}")
    @Accept(MediaType.ALL)
    CommentListResult postCommentListWithoutId(@Path String url, @Path String type, @Path String source_id, @Path String page, @Path String count, @Path String user_id);

    // A v1_4 GET carrying type, source_id and user_id. Its v1_9 form is getBestCommentOrViewpoint.
    @Get("{url}v1_4/getBestComment?type={type}&source_id={source_id}&user_id={user_id}")
    @Accept(MediaType.ALL)
    CommentListResult postBestComment(@Path String url, @Path String type, @Path String source_id, @Path String user_id);

    // Needs Authorization; toUserId and page are both passed as strings.
    @Get("{url}v1_9/getMessage?toUserId={toUserId}&page={page}")
    @Accept(MediaType.ALL)
    @RequiresHeader("Authorization")
    UserMessageListResult getUserMessageList(@Path String url, @Path String toUserId, @Path String page);

    // Needs Authorization but, like getCollectArticleList, has no @Accept annotation.
    @Get("{url}v1_3/getBlackList?by_user_id={by_user_id}&page={page}")
    @RequiresHeader("Authorization")
    BlackListResult getBlackList(@Path String url, @Path String by_user_id, @Path String page);

    @Get("{url}v1_3/init?type={type}&user_id={user_id}")
    @Accept(MediaType.ALL)
    ByBlackListsResult byBlackLists(@Path String url, @Path String type, @Path String user_id);

    // Takes only the base, so the request has no query string.
    @Get("{url}v1_9/discovery")
    @Accept(MediaType.ALL)
    DiscoveryResult discovery(@Path String url);

    @Get("{url}v1_9/columnList?page={page}")
    @Accept(MediaType.ALL)
    ColumnResult column(@Path String url, @Path String page);

    // id is an int here, while most ids in this interface are strings, so callers holding a string
    // id must parse it first.
    @Get("{url}v1_8/topic?id={id}")
    @Accept(MediaType.ALL)
    TopicDetailsResult getTopicDetailsResult(@Path String url, @Path int id);

    // The v1_9 form of postCommentList, with camelCase keys and int sourceId, page and count.
    // getCommentListwithoutId2 is the same call without the commentId key.
    @Get("{url}v1_9/getCommentList?type={type}&sourceId={sourceId}&page={page}&commentId={commentId}&userId={userId}&count={count}")
    @Accept(MediaType.ALL)
    CommentListResult getCommentList2(@Path String url, @Path String type, @Path int sourceId, @Path int page, @Path String commentId, @Path String userId, @Path int count);

    @Get("{url}v1_9/getCommentList?type={type}&sourceId={sourceId}&page={page}&userId={userId}&count={count}")
    @Accept(MediaType.ALL)
    CommentListResult getCommentListwithoutId2(@Path String url, @Path String type, @Path int sourceId, @Path int page, @Path String userId, @Path int count);

    // The v1_9 form of postBestComment, with an int sourceId and camelCase keys.
    @Get("{url}v1_9/getBestComment?sourceId={sourceId}&type={type}&userId={userId}")
    @Accept(MediaType.ALL)
    CommentListResult getBestCommentOrViewpoint(@Path String url, @Path int sourceId, @Path String type, @Path String userId);

    // userId is a string here, while getRecommendIndex takes it as an int.
    @Get("{url}v1_8/topicList?page={page}&userId={userId}")
    @Accept(MediaType.ALL)
    TopicListResult getTopicList(@Path String url, @Path int page, @Path String userId);

    @Get("{url}v1_8/article?artId={artId}&userId={userId}")
    @Accept(MediaType.ALL)
    ArticleResult getArticles(@Path String url, @Path String artId, @Path String userId);

    @Get("{url}v1_8/authorList?page={page}")
    @Accept(MediaType.ALL)
    AuthorListResult getAuthorList(@Path String url, @Path int page);

    // userId is an int here but a String in getWriteListByOther. Both calls need Authorization and
    // share one result type.
    @Get("{url}v1_9/writeListBySelf?userId={userId}&page={page}")
    @Accept(MediaType.ALL)
    @RequiresHeader("Authorization")
    WriteListBySelfResult getWriteListBySelf(@Path String url, @Path int userId, @Path int page);

    // Reads into WriteListBySelfResult as well, so both write lists share one bean shape.
    @Get("{url}v1_9/writeListByOther?otherUserId={otherUserId}&userId={userId}&page={page}")
    @Accept(MediaType.ALL)
    @RequiresHeader("Authorization")
    WriteListBySelfResult getWriteListByOther(@Path String url, @Path String otherUserId, @Path String userId, @Path int page);

    // Shares the getCollectionList name with getCollectArticleList, but under v1_8 with camelCase
    // keys, an @Accept annotation and no Authorization requirement.
    @Get("{url}v1_8/getCollectionList?userId={userId}&page={page}")
    @Accept(MediaType.ALL)
    OtherUserCollectedResult getOtherUserCollected(@Path String url, @Path String userId, @Path String page);

    @Get("{url}v1_9/author?id={id}&page={page}&userId={userId}")
    @Accept(MediaType.ALL)
    AuthorDetailsResult getAuthorDetailsResult(@Path String url, @Path String id, @Path String page, @Path String userId);

    // Only the page is sent; no user id is part of this request.
    @Get("{url}v1_9/subDetail?page={page}")
    @Accept(MediaType.ALL)
    SubArticleListResult getSubList(@Path String url, @Path int page);

    // Needs Authorization; the user id is a string and the page is an int.
    @Get("{url}v1_9/subList?userId={userId}&page={page}")
    @Accept(MediaType.ALL)
    @RequiresHeader("Authorization")
    SubRecordResult getSubRecordResult(@Path String url, @Path String userId, @Path int page);

    @Get("{url}v1_9/splashes?id={id}")
    @Accept(MediaType.ALL)
    SplashesResult getSplashesResult(@Path String url, @Path int id);

    // From here on, every call is a POST that requires Authorization. The keys of the parts map
    // become the form field names of the body.
    @Post("{url}addOrCancelCollectArticleInfo")
    @RequiresHeader("Authorization")
    BaseResult postCollectArticle(@Path String url, @Body MultiValueMap<String, Object> parts);

    // Reads its reply into BaseResult, as do several POST calls below.
    @Post("{url}v1_8/addOrCancelLikeRecord")
    @RequiresHeader("Authorization")
    BaseResult postZanComment(@Path String url, @Body MultiValueMap<String, Object> parts);

    @Post("{url}v1_8/postComment")
    @RequiresHeader("Authorization")
    BaseResult postSendComment(@Path String url, @Body MultiValueMap<String, Object> parts);

    // The only POST here whose reply is read into UserCommentListParentResult.
    @Post("{url}getCommentBySelf")
    @RequiresHeader("Authorization")
    UserCommentListParentResult postUserCommentList(@Path String url, @Body MultiValueMap<String, Object> parts);

    @Post("{url}unlookedCount")
    @RequiresHeader("Authorization")
    UserMessageCountResult postUserMessageCount(@Path String url, @Body MultiValueMap<String, Object> parts);

    // Same endpoint name as postCleanAllUnreadUserComment, but without the v1_3 prefix. The two
    // are separate server paths, so they are not interchangeable.
    @Post("{url}clearUnlookedComment")
    @RequiresHeader("Authorization")
    UserMessageCountResult postCleanUnreadUserComment(@Path String url, @Body MultiValueMap<String, Object> parts);

    // The v1_3 path of clearUnlookedComment, read into the same result type as the unversioned
    // call.
    @Post("{url}v1_3/clearUnlookedComment")
    @RequiresHeader("Authorization")
    UserMessageCountResult postCleanAllUnreadUserComment(@Path String url, @Body MultiValueMap<String, Object> parts);

    // A POST that reads into the same UserMessageListResult as the GET getUserMessageList, but it
    // sends its inputs as form fields.
    @Post("{url}notification")
    @RequiresHeader("Authorization")
    UserMessageListResult postUserMessageList(@Path String url, @Body MultiValueMap<String, Object> parts);

    @Post("{url}v1_8/readBehavior")
    @RequiresHeader("Authorization")
    BaseResult readBehavior(@Path String url, @Body MultiValueMap<String, Object> parts);

    // The only call that reads into AddOrCancelBlackResult.
    @Post("{url}v1_3/addOrCancelBlack")
    @RequiresHeader("Authorization")
    AddOrCancelBlackResult postAddOrCancelBlack(@Path String url, @Body MultiValueMap<String, Object> parts);

    // writePublish and writeSync each have their own result type, while the other writing calls
    // read into BaseResult.
    @Post("{url}v1_8/writePublish")
    @RequiresHeader("Authorization")
    WritePublishResult postWritePublish(@Path String url, @Body MultiValueMap<String, Object> parts);

    @Post("{url}v1_8/writeSync")
    @RequiresHeader("Authorization")
    WriteSyncResult postWriteSync(@Path String url, @Body MultiValueMap<String, Object> parts);

    // writing, writeDelete and writePubDel all read into BaseResult.
    @Post("{url}v1_8/writing")
    @RequiresHeader("Authorization")
    BaseResult postSavaWriting(@Path String url, @Body MultiValueMap<String, Object> parts);

    @Post("{url}v1_8/writeDelete")
    @RequiresHeader("Authorization")
    BaseResult postDraftWriteDelete(@Path String url, @Body MultiValueMap<String, Object> parts);

    // The last writing call: a v1_8 POST with its inputs in the form body.
    @Post("{url}v1_8/writePubDel")
    @RequiresHeader("Authorization")
    BaseResult postWritePubDel(@Path String url, @Body MultiValueMap<String, Object> parts);
}
