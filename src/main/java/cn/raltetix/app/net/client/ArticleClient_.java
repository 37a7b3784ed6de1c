/*
 * Implements ArticleClient as a blocking HTTP client over one Spring RestTemplate, with one method
 * per server endpoint. Each call builds request headers, puts its arguments into a map of URI
 * template variables, runs restTemplate.exchange and returns the decoded response body. GET calls
 * carry their arguments in the query string, while POST calls send the caller's MultiValueMap as
 * the body through the form converter. Calls that need a login copy the "Authorization" entry
 * stored through setHeader, so setHeader must run before them. A NestedRuntimeException goes to
 * the registered RestErrorHandler, which makes the call return null, or is rethrown when no
 * handler is set.
 */
package cn.raltetix.app.net.client;

import android.content.Context;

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

import java.util.Collections;
import java.util.HashMap;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Each request method below stands alone: none caches a result or calls another request method, so
 * any one can be edited without touching the rest. The only state they share is the fields
 * declared next, read fresh at each call.
 */
public final class ArticleClient_ implements ArticleClient {

    /**
     * Every request method reads this field at call time, so a template passed to setRestTemplate
     * takes effect on the next call. That template brings its own converter list in place of the
     * one the constructor installs.
     */
    private RestTemplate restTemplate;
    /**
     * Holds the value from whichever of the three authentication setters ran last; each overwrites
     * the one before. The request methods below set their Authorization header from
     * availableHeaders, not from this field.
     */
    private HttpAuthentication authentication;
    /**
     * Name-to-value store behind setCookie and getCookie. A later setCookie with the same name
     * replaces the earlier value, and getCookie returns null for a name never set.
     */
    private HashMap<String, String> availableCookies = new HashMap<String, String>();
    /**
     * Name-to-value store filled by setHeader. The methods that send a login read the
     * "Authorization" key from here when they run, so the value present at the start of a call is
     * the one sent with it.
     */
    private HashMap<String, String> availableHeaders = new HashMap<String, String>();

    /**
     * Optional receiver for request failures. While null, each request method rethrows what it
     * caught; once set, it receives the exception and the method returns null instead of throwing.
     */
    private RestErrorHandler restErrorHandler;

    /**
     * Builds a fresh RestTemplate and replaces its converter list with exactly three converters in
     * a fixed order. RestTemplate tries converters in list order and uses the first that can
     * handle a type, so FormHttpMessageConverter gets the first chance to write the MultiValueMap
     * bodies of the POST methods, and MappingJacksonSwainHttpMessageConverter and
     * MappingJsonSwainHttpMessageConverter follow as candidates for reading the result classes.
     */
    public ArticleClient_(Context context) {
        restTemplate = new RestTemplate();
        // Clearing first matters: without it the three converters would be appended after the
        // defaults, and any default able to handle a type would be chosen before them because it
        // comes earlier in the list.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        // Of the two converters with JSON-style names, this one comes first, so for a result type
        // both can read, this one does the decoding.
        restTemplate.getMessageConverters().add(new MappingJacksonSwainHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MappingJsonSwainHttpMessageConverter());
    }

    /**
     * Prefix joined in front of each URL template with concat; whatever it holds comes before the
     * {url} placeholder, which the caller's url argument fills.
     */
    private String rootUrl = "";

    /**
     * Returns the live template, not a copy, so converters or settings a caller changes on it
     * apply to every later request made through this client.
     */
    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * Swaps the template used by all later calls. With null, the next request fails with a
     * NullPointerException, which is not a NestedRuntimeException and so reaches the caller even
     * when an error handler is registered.
     */
    @Override
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * Stores Basic credentials as an HttpBasicAuthentication, which builds its header value from
     * the username and password; this replaces any bearer or custom authentication stored before.
     */
    @Override
    public void setHttpBasicAuth(String username, String password) {
        this.authentication = new HttpBasicAuthentication(username, password);
    }

    /**
     * The anonymous HttpAuthentication builds its header value from the fixed prefix and the
     * captured token each time it is asked. For token "abc" the value is "Bearer abc"; a null
     * token gives "Bearer null", since string concatenation renders null as that text.
     */
    @Override
    public void setBearerAuth(final String token) {
        this.authentication = new HttpAuthentication() {

            @Override
            public String getHeaderValue() {
                return "Bearer " + token;
            }
        };
    }

    /**
     * Accepts any HttpAuthentication, null included; null clears whatever the Basic or bearer
     * setter stored.
     */
    @Override
    public void setAuthentication(HttpAuthentication authentication) {
        this.authentication = authentication;
    }

    @Override
    public String getCookie(String cookieName) {
        return availableCookies.get(cookieName);
    }

    /**
     * Reads back a value stored by setHeader, for example the Authorization value the logged-in
     * requests will copy; returns null for a name never set.
     */
    @Override
    public String getHeader(String headerName) {
        return availableHeaders.get(headerName);
    }

    @Override
    public void setCookie(String cookieName, String cookieValue) {
        availableCookies.put(cookieName, cookieValue);
    }

    /**
     * Storing "Authorization" here is what the logged-in request methods send. A later call with
     * the same name overwrites the value, and a null value is kept as a null entry, since HashMap
     * allows it.
     */
    @Override
    public void setHeader(String headerName, String headerValue) {
        availableHeaders.put(headerName, headerValue);
    }

    /**
     * May be set or replaced at any time. Each request method reads this field only after a
     * failure, so the handler in place at that moment is the one used.
     */
    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public RecommendMainPageResult getRecommendIndex(String url, int page, int user_id) {
        // Starts as null so that the handled-failure path, which skips the assignment below,
        // returns null rather than a leftover value.
        RecommendMainPageResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            // The entity carries headers only and no body, which is all a GET needs.
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            // Keys must match the placeholder names in the template exactly, including case, so
            // user_id must go in as "userId" here; the Java parameter names play no part. The
            // order of puts has no effect on the order of the query string.
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("page", page);
            urlVariables.put("userId", user_id);
            // url fills the leading {url} placeholder, and the template appends "v1_9/index"
            // straight after it, so a base without a trailing slash runs into the path: "base"
            // would give "basev1_9/index".
            urlVariables.put("url", url);

            // exchange expands the template with the map, sends the GET, and converts the reply
            // into the given class. With RestTemplate's default error handling, a 4xx or 5xx
            // status raises an exception here instead of returning an entity.
            ResponseEntity<RecommendMainPageResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_9/index?page={page}&userId={userId}"),
                    HttpMethod.GET,
                    requestEntity,
                    RecommendMainPageResult.class,
                    urlVariables);

            // getBody is null when the reply had no body, so a caller can get null even when the
            // request succeeded.
            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            // RestClientException, which covers HTTP error statuses and I/O failures raised by
            // RestTemplate, extends NestedRuntimeException, so failed requests land here. Other
            // runtime exceptions are not caught and pass straight to the caller.
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                // Rethrowing keeps the original exception object, so a caller without a handler
                // sees the Spring exception type and stack trace unchanged.
                throw e;
            }
        }
        // Either the decoded body or null, the latter for an empty reply or a failure passed to
        // the handler.
        return result;
    }


    @Override
    public RecommendMainPageResult getRecommendIndex(String url, int page) {
        RecommendMainPageResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            // Only the two keys this template names are set; adding userId to the map would have
            // no effect without a matching placeholder.
            urlVariables.put("page", page);
            urlVariables.put("url", url);

            ResponseEntity<RecommendMainPageResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_9/index?page={page}"),
                    HttpMethod.GET,
                    requestEntity,
                    RecommendMainPageResult.class,
                    urlVariables);

            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public MainPageResult getIndex(String url, int user_id, String art_type, int page, int count){
        MainPageResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            // This v1_4 template uses snake_case keys such as user_id, while the v1_9 templates
            // use camelCase; each map must follow the spelling of its own template.
            urlVariables.put("user_id", user_id);
            urlVariables.put("count", count);
            urlVariables.put("page", page);
            // art_type is inserted through template expansion rather than string concatenation, so
            // RestTemplate applies its URI encoding to the text.
            urlVariables.put("art_type", art_type);
            urlVariables.put("url", url);

            ResponseEntity<MainPageResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_4/index?user_id={user_id}&art_type={art_type}&page={page}&count={count}"),
                    HttpMethod.GET,
                    requestEntity,
                    MainPageResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public ArticleListResult getIndexStore(String url, String artId) {
        ArticleListResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("artId", artId);
            urlVariables.put("url", url);

            ResponseEntity<ArticleListResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_8/articleCache?artId={artId}"),
                    HttpMethod.GET,
                    requestEntity,
                    ArticleListResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public CategoryResult getCategory(String url, String cate_id, String have_data, int page) {
        CategoryResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("have_data", have_data);
            urlVariables.put("cate_id", cate_id);
            urlVariables.put("page", page);
            urlVariables.put("url", url);

            ResponseEntity<CategoryResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}getCategory?cate_id={cate_id}&have_data={have_data}&page={page}"),
                    HttpMethod.GET,
                    requestEntity,
                    CategoryResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public CategoryListResult getCategoryList(String url, String cate_id, int page) {
        CategoryListResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("cate_id", cate_id);
            urlVariables.put("page", page);
            urlVariables.put("url", url);

            ResponseEntity<CategoryListResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_4/getCategoryList?cate_id={cate_id}&page={page}"),
                    HttpMethod.GET,
                    requestEntity,
                    CategoryListResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public CategoryListsResult getCategoryLists(String url, String cateId, int page, String userId) {
        CategoryListsResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("cateId", cateId);
            urlVariables.put("page", page);
            // A userId the caller passes as text goes in without parsing, so any value, numeric or
            // not, is sent as is.
            urlVariables.put("userId", userId);
            urlVariables.put("url", url);

            ResponseEntity<CategoryListsResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_9/getCategoryList?cateId={cateId}&page={page}&userId={userId}"),
                    HttpMethod.GET,
                    requestEntity,
                    CategoryListsResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public ColumnDetailResult columnDetail(String url, String id, int page, String userId) {
        ColumnDetailResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("id", id);
            urlVariables.put("page", page);
            urlVariables.put("userId", userId);
            urlVariables.put("url", url);

            ResponseEntity<ColumnDetailResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_9/columnDetail?id={id}&page={page}&userId={userId}"),
                    HttpMethod.GET,
                    requestEntity,
                    ColumnDetailResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public ArticleResult getArticleDetails(String url, String art_id, String user_id) {
        ArticleResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("art_id", art_id);
            urlVariables.put("user_id", user_id);
            urlVariables.put("url", url);
            // The exchange call sits on one line here but takes the same arguments in the same
            // order as in the other methods: template, GET, entity, result class, variable map.
            ResponseEntity<ArticleResult> responseEntity
                    = restTemplate.exchange(rootUrl.concat("{url}v1_1/index/article?art_id={art_id}&user_id={user_id}"), HttpMethod.GET, requestEntity, ArticleResult.class, urlVariables);

            result = responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public ArticleStringResult getArticleString(String url, String art_id, String user_id) {
        ArticleStringResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("art_id", art_id);
            urlVariables.put("user_id", user_id);
            urlVariables.put("url", url);
            ResponseEntity<ArticleStringResult> responseEntity
                    = restTemplate.exchange(rootUrl.concat("{url}v1_1/index/article?art_id={art_id}&user_id={user_id}"), HttpMethod.GET, requestEntity, ArticleStringResult.class, urlVariables);

            result = responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public MainPageResult getCollectArticleList(String url, String user_id, String page, String count) {
        MainPageResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            // Copies whatever is stored under "Authorization" when the call starts; if setHeader
            // was never called with that name, the map lookup yields null.
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("user_id", user_id);
            urlVariables.put("count", count);
            urlVariables.put("page", page);
            urlVariables.put("url", url);

            ResponseEntity<MainPageResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}getCollectionList?user_id={user_id}&page={page}&count={count}"),
                    HttpMethod.GET,
                    requestEntity,
                    MainPageResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public CommentListResult postCommentList(String url, String type, String source_id, String page, String count, String user_id, String comment_id) {
        CommentListResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("user_id", user_id);
            urlVariables.put("count", count);
            urlVariables.put("source_id", source_id);
            urlVariables.put("page", page);
            urlVariables.put("type", type);
            // The map key comment_id must match the {comment_id} placeholder, yet the template
            // sends that value under the query name id, so the map key and the name on the wire
            // differ.
            urlVariables.put("comment_id", comment_id);
            urlVariables.put("url", url);

            ResponseEntity<CommentListResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_4/getCommentList?type={type}&source_id={source_id}&page={page}&count={count}&user_id={user_id}&id={comment_id}"),
                    HttpMethod.GET,
                    requestEntity,
                    CommentListResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public CommentListResult postCommentListWithoutId(String url, String type, String source_id, String page, String count, String user_id) {
        CommentListResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("user_id", user_id);
            urlVariables.put("count", count);
            urlVariables.put("source_id", source_id);
            urlVariables.put("page", page);
            urlVariables.put("type", type);
            urlVariables.put("url", url);

            ResponseEntity<CommentListResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_4/getCommentList?type={type}&source_id={source_id}&page={page}&count={count}&user_id={user_id}"),
                    HttpMethod.GET,
                    requestEntity,
                    CommentListResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public CommentListResult postBestComment(String url, String type, String source_id, String user_id) {
        CommentListResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("user_id", user_id);
            urlVariables.put("source_id", source_id);
            // Only type, source_id and user_id appear in the template, and the map supplies
            // exactly those three plus url.
            urlVariables.put("type", type);
            urlVariables.put("url", url);

            ResponseEntity<CommentListResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_4/getBestComment?type={type}&source_id={source_id}&user_id={user_id}"),
                    HttpMethod.GET,
                    requestEntity,
                    CommentListResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public UserMessageListResult getUserMessageList(String url, String toUserId, String page) {
        UserMessageListResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            // Both header lines act on the same HttpHeaders, so the request carries Accept and
            // Authorization together.
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("page", page);
            urlVariables.put("toUserId", toUserId);
            urlVariables.put("url", url);

            ResponseEntity<UserMessageListResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_9/getMessage?toUserId={toUserId}&page={page}"),
                    HttpMethod.GET,
                    requestEntity,
                    UserMessageListResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public BlackListResult getBlackList(String url, String by_user_id, String page) {
        BlackListResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("by_user_id", by_user_id);
            urlVariables.put("page", page);
            urlVariables.put("url", url);

            ResponseEntity<BlackListResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_3/getBlackList?by_user_id={by_user_id}&page={page}"),
                    HttpMethod.GET,
                    requestEntity,
                    BlackListResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public ByBlackListsResult byBlackLists(String url, String type, String user_id) {
        ByBlackListsResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("user_id", user_id);
            urlVariables.put("type", type);
            urlVariables.put("url", url);

            ResponseEntity<ByBlackListsResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_3/init?type={type}&user_id={user_id}"),
                    HttpMethod.GET,
                    requestEntity,
                    ByBlackListsResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public DiscoveryResult discovery(String url) {
        DiscoveryResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("url", url);

            ResponseEntity<DiscoveryResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_9/discovery"),
                    HttpMethod.GET,
                    requestEntity,
                    DiscoveryResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public ColumnResult column(String url, String page) {
        ColumnResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("page", page);
            urlVariables.put("url", url);

            ResponseEntity<ColumnResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_9/columnList?page={page}"),
                    HttpMethod.GET,
                    requestEntity,
                    ColumnResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public TopicDetailsResult getTopicDetailsResult(String url, int id) {
        TopicDetailsResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("id", id);
            urlVariables.put("url", url);

            ResponseEntity<TopicDetailsResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_8/topic?id={id}"),
                    HttpMethod.GET,
                    requestEntity,
                    TopicDetailsResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public CommentListResult getCommentList2(String url, String type, int sourceId, int page, String commentId, String userId, int count) {
        CommentListResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("sourceId", sourceId);
            urlVariables.put("count", count);
            // commentId is a String among int siblings; it is inserted as text, while the ints are
            // rendered with toString during expansion.
            urlVariables.put("commentId", commentId);
            urlVariables.put("page", page);
            urlVariables.put("type", type);
            urlVariables.put("userId", userId);
            urlVariables.put("url", url);

            ResponseEntity<CommentListResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_9/getCommentList?type={type}&sourceId={sourceId}&page={page}&commentId={commentId}&userId={userId}&count={count}"),
                    HttpMethod.GET,
                    requestEntity,
                    CommentListResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public CommentListResult getCommentListwithoutId2(String url, String type, int sourceId, int page, String userId, int count) {
        CommentListResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("sourceId", sourceId);
            urlVariables.put("count", count);
            urlVariables.put("page", page);
            urlVariables.put("type", type);
            urlVariables.put("userId", userId);
            urlVariables.put("url", url);

            ResponseEntity<CommentListResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_9/getCommentList?type={type}&sourceId={sourceId}&page={page}&userId={userId}&count={count}"),
                    HttpMethod.GET,
                    requestEntity,
                    CommentListResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public CommentListResult getBestCommentOrViewpoint(String url, int sourceId, String type, String userId) {
        CommentListResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("sourceId", sourceId);
            urlVariables.put("type", type);
            urlVariables.put("userId", userId);
            urlVariables.put("url", url);

            ResponseEntity<CommentListResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_9/getBestComment?sourceId={sourceId}&type={type}&userId={userId}"),
                    HttpMethod.GET,
                    requestEntity,
                    CommentListResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public TopicListResult getTopicList(String url, int page, String userId) {
        TopicListResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("page", page);
            urlVariables.put("userId", userId);
            urlVariables.put("url", url);

            ResponseEntity<TopicListResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_8/topicList?page={page}&userId={userId}"),
                    HttpMethod.GET,
                    requestEntity,
                    TopicListResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public ArticleResult getArticles(String url, String artId, String userId) {
        ArticleResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("artId", artId);
            urlVariables.put("userId", userId);
            urlVariables.put("url", url);

            ResponseEntity<ArticleResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_8/article?artId={artId}&userId={userId}"),
                    HttpMethod.GET,
                    requestEntity,
                    ArticleResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public AuthorListResult getAuthorList(String url, int page) {
        AuthorListResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("page", page);
            urlVariables.put("url", url);

            ResponseEntity<AuthorListResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_8/authorList?page={page}"),
                    HttpMethod.GET,
                    requestEntity,
                    AuthorListResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public WriteListBySelfResult getWriteListBySelf(String url, int userId, int page) {
        WriteListBySelfResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("page", page);
            urlVariables.put("userId", userId);
            urlVariables.put("url", url);

            ResponseEntity<WriteListBySelfResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_9/writeListBySelf?userId={userId}&page={page}"),
                    HttpMethod.GET,
                    requestEntity,
                    WriteListBySelfResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public WriteListBySelfResult getWriteListByOther(String url, String otherUserId, String userId, int page) {
        WriteListBySelfResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("page", page);
            urlVariables.put("otherUserId", otherUserId);
            // Both user ids are Strings here, while getWriteListBySelf takes an int userId; the
            // template expands either form to the same digits.
            urlVariables.put("userId", userId);
            urlVariables.put("url", url);

            ResponseEntity<WriteListBySelfResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_9/writeListByOther?otherUserId={otherUserId}&userId={userId}&page={page}"),
                    HttpMethod.GET,
                    requestEntity,
                    WriteListBySelfResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public OtherUserCollectedResult getOtherUserCollected(String url, String userId, String page) {
        OtherUserCollectedResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("page", page);
            urlVariables.put("userId", userId);
            urlVariables.put("url", url);

            ResponseEntity<OtherUserCollectedResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_8/getCollectionList?userId={userId}&page={page}"),
                    HttpMethod.GET,
                    requestEntity,
                    OtherUserCollectedResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public AuthorDetailsResult getAuthorDetailsResult(String url, String id, String page, String userId) {
        AuthorDetailsResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("id", id);
            urlVariables.put("page", page);
            urlVariables.put("userId", userId);
            urlVariables.put("url", url);

            ResponseEntity<AuthorDetailsResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_9/author?id={id}&page={page}&userId={userId}"),
                    HttpMethod.GET,
                    requestEntity,
                    AuthorDetailsResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public SubArticleListResult getSubList(String url, int page) {
        SubArticleListResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("page", page);
            urlVariables.put("url", url);

            ResponseEntity<SubArticleListResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_9/subDetail?page={page}"),
                    HttpMethod.GET,
                    requestEntity,
                    SubArticleListResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public SubRecordResult getSubRecordResult(String url, String userId, int page) {
        SubRecordResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("page", page);
            urlVariables.put("userId", userId);
            urlVariables.put("url", url);

            ResponseEntity<SubRecordResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_9/subList?userId={userId}&page={page}"),
                    HttpMethod.GET,
                    requestEntity,
                    SubRecordResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public SplashesResult getSplashesResult(String url, int id) {
        SplashesResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("id", id);
            urlVariables.put("url", url);

            ResponseEntity<SplashesResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_9/splashes?id={id}"),
                    HttpMethod.GET,
                    requestEntity,
                    SplashesResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public BaseResult postCollectArticle(String url, MultiValueMap<String, Object> parts) {
        BaseResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            // Only Authorization is set; Content-Type is left for the form converter to choose
            // from the parts, and no Accept is set, so RestTemplate builds it from the converters
            // that can read the result type.
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            // The entity holds the caller's map; the converter reads it when exchange writes the
            // request. A null parts map gives an entity with no body, and the POST then goes out
            // without one.
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parts, headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("url", url);

            // Posts to the unversioned addOrCancelCollectArticleInfo path and decodes the reply
            // into BaseResult; any server-side choice between adding and cancelling rests on
            // fields the caller put in parts.
            ResponseEntity<BaseResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}addOrCancelCollectArticleInfo"),
                    HttpMethod.POST, requestEntity,
                    BaseResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public BaseResult postZanComment(String url, MultiValueMap<String, Object> parts) {
        BaseResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            // As in every POST here, the map is neither copied nor checked, so parts the caller
            // omits are simply absent from the body.
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parts, headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("url", url);

            ResponseEntity<BaseResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_8/addOrCancelLikeRecord"),
                    HttpMethod.POST, requestEntity,
                    BaseResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public BaseResult postSendComment(String url, MultiValueMap<String, Object> parts) {
        BaseResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parts, headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("url", url);

            ResponseEntity<BaseResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_8/postComment"),
                    HttpMethod.POST, requestEntity,
                    BaseResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public UserCommentListParentResult postUserCommentList(String url, MultiValueMap<String, Object> parts) {
        UserCommentListParentResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parts, headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("url", url);

            ResponseEntity<UserCommentListParentResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}getCommentBySelf"),
                    HttpMethod.POST, requestEntity,
                    UserCommentListParentResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public UserMessageCountResult postUserMessageCount(String url, MultiValueMap<String, Object> parts) {
        UserMessageCountResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parts, headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("url", url);

            ResponseEntity<UserMessageCountResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}unlookedCount"),
                    HttpMethod.POST, requestEntity,
                    UserMessageCountResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public UserMessageCountResult postCleanUnreadUserComment(String url, MultiValueMap<String, Object> parts) {
        UserMessageCountResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parts, headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("url", url);

            ResponseEntity<UserMessageCountResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}clearUnlookedComment"),
                    HttpMethod.POST, requestEntity,
                    UserMessageCountResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public UserMessageCountResult postCleanAllUnreadUserComment(String url, MultiValueMap<String, Object> parts) {
        UserMessageCountResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parts, headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("url", url);

            ResponseEntity<UserMessageCountResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_3/clearUnlookedComment"),
                    HttpMethod.POST, requestEntity,
                    UserMessageCountResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public UserMessageListResult postUserMessageList(String url, MultiValueMap<String, Object> parts) {
        UserMessageListResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parts, headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("url", url);

            ResponseEntity<UserMessageListResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}notification"),
                    HttpMethod.POST, requestEntity,
                    UserMessageListResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public BaseResult readBehavior(String url, MultiValueMap<String, Object> parts) {
        BaseResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parts, headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("url", url);

            ResponseEntity<BaseResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_8/readBehavior"),
                    HttpMethod.POST, requestEntity,
                    BaseResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public AddOrCancelBlackResult postAddOrCancelBlack(String url, MultiValueMap<String, Object> parts) {
        AddOrCancelBlackResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parts, headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("url", url);

            ResponseEntity<AddOrCancelBlackResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_3/addOrCancelBlack"),
                    HttpMethod.POST, requestEntity,
                    AddOrCancelBlackResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public WritePublishResult postWritePublish(String url, MultiValueMap<String, Object> parts) {
        WritePublishResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parts, headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("url", url);

            ResponseEntity<WritePublishResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_8/writePublish"),
                    HttpMethod.POST, requestEntity,
                    WritePublishResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public WriteSyncResult postWriteSync(String url, MultiValueMap<String, Object> parts) {
        WriteSyncResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parts, headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("url", url);

            ResponseEntity<WriteSyncResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_8/writeSync"),
                    HttpMethod.POST, requestEntity,
                    WriteSyncResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public BaseResult postSavaWriting(String url, MultiValueMap<String, Object> parts) {
        BaseResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parts, headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("url", url);

            ResponseEntity<BaseResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_8/writing"),
                    HttpMethod.POST, requestEntity,
                    BaseResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public BaseResult postDraftWriteDelete(String url, MultiValueMap<String, Object> parts) {
        BaseResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parts, headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("url", url);

            ResponseEntity<BaseResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_8/writeDelete"),
                    HttpMethod.POST, requestEntity,
                    BaseResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    @Override
    public BaseResult postWritePubDel(String url, MultiValueMap<String, Object> parts) {
        BaseResult result = null;
        try {

            HttpHeaders headers_ = new HttpHeaders();
            headers_.set("Authorization", availableHeaders.get("Authorization"));
            HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(parts, headers_);

            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("url", url);

            ResponseEntity<BaseResult> responseEntity
                    = restTemplate.exchange(
                    rootUrl.concat("{url}v1_8/writePubDel"),
                    HttpMethod.POST, requestEntity,
                    BaseResult.class,
                    urlVariables);


            result = responseEntity.getBody();

        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

}
