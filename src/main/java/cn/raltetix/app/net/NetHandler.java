/*
 * Singleton request layer that turns app calls into blocking HTTP requests on four
 * AndroidAnnotations REST clients (article, user, sign and XML) and returns their parsed result
 * objects. Most request methods follow the same path. They reset the client's timeouts with
 * setTimeout. When the endpoint works on the signed-in user, they add an Authorization header
 * built by getToken from mApp's token. They then build query arguments or a LinkedMultiValueMap
 * form that carries the current user id from mApp, may log the URL through logRequest and getUrl,
 * and call the client. Any exception is caught, logged through utils.debug and turned into a null
 * return, including one thrown while logging or while calling toString on a null result, so
 * callers must treat null as failure. The clients are fields of the one shared instance, and
 * nothing here clears headers or request factories, so what one call sets is still in place for
 * the next; toast is the only step that is posted to the UI thread.
 */
package cn.raltetix.app.net;

import android.content.Context;
import android.widget.Toast;

import cn.raltetix.app.MyApplication;
import cn.raltetix.app.activity.Login3Activity;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.net.client.ArticleClient;
import cn.raltetix.app.net.client.SignClient;
import cn.raltetix.app.net.client.UserClient;
import cn.raltetix.app.net.client.XMLClient;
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
import cn.raltetix.app.net.result.ColumnDetailResult;
import cn.raltetix.app.net.result.ColumnResult;
import cn.raltetix.app.net.result.CommentListResult;
import cn.raltetix.app.net.result.DiscoveryResult;
import cn.raltetix.app.net.result.MainPageResult;
import cn.raltetix.app.net.result.OtherUserCollectedResult;
import cn.raltetix.app.net.result.OtherUserInfomationResult;
import cn.raltetix.app.net.result.RecommendMainPageResult;
import cn.raltetix.app.net.result.RegisterResult;
import cn.raltetix.app.net.result.SignResult;
import cn.raltetix.app.net.result.SplashesResult;
import cn.raltetix.app.net.result.SubArticleListResult;
import cn.raltetix.app.net.result.SubRecordResult;
import cn.raltetix.app.net.result.TopicDetailsResult;
import cn.raltetix.app.net.result.TopicListResult;
import cn.raltetix.app.net.result.UpdateUserInfoResult;
import cn.raltetix.app.net.result.UserCommentListParentResult;
import cn.raltetix.app.net.result.UserInfoResult;
import cn.raltetix.app.net.result.UserInformationResult;
import cn.raltetix.app.net.result.UserMessageCountResult;
import cn.raltetix.app.net.result.UserMessageListResult;
import cn.raltetix.app.net.result.WriteListBySelfResult;
import cn.raltetix.app.net.result.WritePublishResult;
import cn.raltetix.app.net.result.WriteSyncResult;
import cn.raltetix.app.sp.UserSp_;
import cn.raltetix.app.utils.TextUtils;
import cn.raltetix.app.utils.Utils;
import cn.raltetix.app.view.Toasty;

import java.io.File;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EBean(scope = EBean.Scope.Singleton)
public class NetHandler implements INetHandler {
    /**
     * Injected preference accessor for user data, generated by AndroidAnnotations.
     */
    @Pref
    UserSp_ userSp;
    /**
     * Generated client for article, comment, writing, message and blacklist endpoints. Its first
     * argument is the root URL that fills the {url} prefix mirrored in the logRequest templates.
     */
    @RestService
    ArticleClient articleClient;
    /**
     * Generated client for login, binding, profile and version endpoints. Like the other clients,
     * it keeps any header set through setHeader between calls.
     */
    @RestService
    UserClient userClient;
    /**
     * Generated client used only by getSignList.
     */
    @RestService
    SignClient signClient;
    /**
     * Generated client used only by getArticleCss, which reads a plain-text body from it.
     */
    @RestService
    XMLClient xmlClient;
    /**
     * Helper used for debug logging and for the empty-string checks behind the user-id fallbacks.
     */
    @Bean
    Utils utils;
    /**
     * Helper that signs the phone-code request and checks the optional form fields for emptiness.
     */
    @Bean
    TextUtils textUtils;
    /**
     * Application object that supplies the login token and the current user id, read fresh on each
     * request.
     */
    @App
    MyApplication mApp;

    /**
     * Only postUserInfo writes this field. The other methods declare a local with the same name
     * that hides it, so the field holds the last postUserInfo result, or its earlier value if that
     * call threw.
     */
    RegisterResult registerResult;


    /**
     * Installs a new HttpComponentsClientHttpRequestFactory on the client's RestTemplate on every
     * call, dropping the previous one. It then gives `time` to both the read and the connect
     * timeout; Spring reads these values as milliseconds. The two casts are valid only because the
     * factory was installed just above.
     */
    private void setTimeout(RestClientSupport client, int time) {
        client.getRestTemplate().setRequestFactory(
                new HttpComponentsClientHttpRequestFactory());
        ((HttpComponentsClientHttpRequestFactory) client.getRestTemplate()
                .getRequestFactory()).setReadTimeout(time);
        ((HttpComponentsClientHttpRequestFactory) client.getRestTemplate()
                .getRequestFactory()).setConnectTimeout(time);
    }

    private String getToken(String token) {
        // Wraps the token in braces after the word Bearer, so "abc" becomes "Bearer{abc}". String
        // concatenation turns a null token into "Bearer{null}" rather than throwing.
        return "Bearer{" + token + "}";
    }

    /**
     * Fetches a text body through the XML client from the /api/ root and returns it as a String,
     * or null on any failure.
     */
    @Override
    public String getArticleCss() {
        try {
            String articleCss;
            // The header is set on the shared xmlClient instance, so it stays set for any later
            // call on that client.
            xmlClient.setHeader("Content-Type","text/html;charset=UTF-8");
            setTimeout(xmlClient, Constant.NET_MAX_TIME);
            articleCss = xmlClient.getArticleCss("http://server.example/api/");
            return articleCss;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    /**
     * Asks the user endpoint to send a code to `phone`, using a signed form and no Authorization
     * header, because the user is not logged in yet.
     */
    @Override
    public BaseResult postSendPhoneCode(String phone) {
        try {
            BaseResult baseResult;
            setTimeout(userClient, Constant.NET_MAX_TIME);

            // Keeps the first 10 digits of the millisecond clock. While the millisecond value has
            // 13 digits this is whole seconds: "1234567890123" becomes "1234567890".
            String timestamp = String.valueOf(System.currentTimeMillis()).toString().substring(0,10);
            // The same timestamp string is both signed and sent, so it must be computed once and
            // reused; computing it again for the form could give a different second than the one
            // that was signed.
            String sign = textUtils.generateSign(phone, timestamp);

            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("phone", phone);
            map.add("timeStamp", timestamp);
            map.add("sign", sign);
            // The template holds only {url}, so the single argument is enough for getUrl; the form
            // is logged separately on the next line.
            logRequest("{url}v1_9/send", "http://server.example/");
            utils.debug("map = " + map);
            baseResult = userClient.postSendPhoneCode("http://server.example/", map);
            return baseResult;
        } catch (Exception e) {
            utils.debug("userClient", e.toString());
            return null;
        }
    }

    /**
     * Registers or logs in by phone. The type is fixed to "mobile", the phone number goes as
     * identifier and the received code goes as credential, with no Authorization header.
     */
    @Override
    public RegisterResult postRegister(String phone, String code) {
        try {
            RegisterResult registerResult;
            setTimeout(userClient, Constant.NET_MAX_TIME);

            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("type", "mobile");
            map.add("identifier", phone);
            map.add("credential", code);
            registerResult = userClient.postRegister("http://server.example/", map);
            return registerResult;
        } catch (Exception e) {
            utils.debug("userClient", e.toString());
            return null;
        }
    }


    /**
     * Logs in through a third-party account. The result comes straight from the client, and the
     * return after the catch block gives null on any failure.
     */
    public RegisterResult venderLogin(String identityType, String identifier, String name, String token,
                                      String refreshToken) {
        try {
            setTimeout(userClient, Constant.NET_MAX_TIME);

            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            // Only the string "1" maps to "weixin"; any other value, null included, is sent as
            // "twitter".
            map.add("identityType", ("1".equals(identityType)) ? "weixin" : "twitter");
            map.add("identifier", identifier);
            map.add("name", name);
            map.add("token", token);
            // The refresh token is optional and is left out of the form when empty, while
            // identifier, name and token are always added, even when null.
            if (!utils.isEmpty(refreshToken)) {
                map.add("refreshToken", refreshToken);
            }
            logRequest("{url}" + "v1_9/vendorLogin", "http://server.example/");
            utils.debug("map = " + map.toString());
            return userClient.vendorLogin("http://server.example/", map);
        } catch (Exception e) {
            utils.debug("userClient", e.toString());
        }
        return null;
    }

    /**
     * Sends the profile collected at login. id, identity type, say, token and refresh_token are
     * added only when non-empty, while avatar, nickname, sex and identifier are always added, null
     * included. No Authorization header is set here.
     */
    @Override
    public RegisterResult postSetUserInfo(String id, String avatar, String identityType, String nickname, String sex, String say, String identifier, String token, String refresh_token) {
        try {
            RegisterResult registerResult;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            final MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            if (!textUtils.isEmpty(id)) {
                map.add("id", id);
            }

            map.add("avatar", avatar);
            if (!textUtils.isEmpty(identityType)) {
                String identity = "";
                // Maps the Login3Activity identity constants to the server's names. A non-empty
                // value that matches none of them is still sent, as an empty identity_type.
                if (Login3Activity.identity_type_mobile.equals(identityType)) {
                    identity = "mobile";
                } else if (Login3Activity.identity_type_twitter.equals(identityType)) {
                    identity = "twitter";
                } else if (Login3Activity.identity_type_weixin.equals(identityType)) {
                    identity = "weixin";
                }
                map.add("identity_type", identity);
            }
            map.add("nickname", nickname);
            map.add("sex", sex);
            if (!textUtils.isEmpty(say)) {
                map.add("say", say);
            }
            map.add("identifier", identifier);
            if (!textUtils.isEmpty(token)) {
                map.add("token", token);
            }
            if (!textUtils.isEmpty(refresh_token)) {
                map.add("refresh_token", refresh_token);
            }
            // Logs every form field before sending. The loop only reads the map, so it does not
            // change what is posted.
            final Set<String> keys = map.keySet();
            for (String key : keys) {
                if (key.equals("avatar")) {
                    // map.get returns the value list, so the logged text is the list's toString,
                    // for example "[data...]", and it is cut to at most 30 characters to keep a
                    // long avatar value out of the log.
                    String value = map.get(key).toString();
                    utils.debug(key + " - " + value.substring(0, Math.min(30, value.length())));
                } else {
                    utils.debug(key + " - " + String.valueOf(map.get(key)));
                }
            }
            logRequest("{url}v1_4/setUserInformation", "http://server.example/");
            registerResult = userClient.postSetUserInfo("http://server.example/", map);
            // The response is logged only when present; the null result itself is still returned
            // to the caller.
            if (registerResult != null) {
                logResponse("postSetUserInfo", registerResult.toString());
            }
            return registerResult;
        } catch (Exception e) {
            utils.debug("userClient", e.toString());
            return null;
        }
    }

    /**
     * Fetches the signed-in user's record from the /api/ root with the bearer header and keeps it
     * in the registerResult field. On any failure it shows the expired-login toast on the given
     * context.
     */
    @Override
    public RegisterResult postUserInfo(final Context context) {
        try {
            setTimeout(userClient, Constant.NET_MAX_TIME);
            userClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("user_id", "" + mApp.getUserIdInfo());

            registerResult = userClient.postUserInfo("http://server.example/api/", map);
            // When the client returns null, this toString throws, so that case goes through the
            // catch block, which also shows the toast and returns null.
            utils.debug("result = " + registerResult.toString());
            // A result with no payload, or whose message is exactly "error", counts as an invalid
            // login; it is still returned after the toast so the caller can inspect it.
            if (registerResult == null || registerResult.getResult() == null || "error".equals(registerResult.getMessage())) {
                toast(context);
            }
            return registerResult;
        } catch (Exception e) {
            toast(context);
            utils.debug("userClient", e.toString());
            return null;
        }
    }

    @UiThread
    void toast(final Context context) {
        Toasty.fail(context, "登录信息失效, 请重新登录", Toast.LENGTH_SHORT).show();
    }

    /**
     * Changes the bound phone through the /api/ root, sending the current user id, the code and
     * both old and new numbers.
     */
    @Override
    public BaseResult postChangePhone(String code, String identifier_old, String identifier_new) {
        try {
            BaseResult baseResult;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            userClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("user_id", "" + mApp.getUserIdInfo());
            map.add("code", code);
            map.add("identifier_old", identifier_old);
            map.add("identifier_new", identifier_new);
            baseResult = userClient.postChangePhone("http://server.example/api/", map);
            return baseResult;
        } catch (Exception e) {
            utils.debug("userClient", e.toString());
            return null;
        }
    }

    /**
     * Phone change against the plain root, using a single identifier key instead of the old/new
     * pair in postChangePhone; the form keys must match the endpoint each method targets.
     */
    public BaseResult changePhone(String code, String phone) {
        try {
            BaseResult baseResult;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            userClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("user_id", "" + mApp.getUserIdInfo());
            map.add("code", code);
            map.add("identifier", phone);
            baseResult = userClient.changePhone("http://server.example/", map);
            return baseResult;
        } catch (Exception e) {
            utils.debug("changePhone", e.toString());
            return null;
        }
    }

    /**
     * Updates sex and birthday. This endpoint takes the camel-case key userId, unlike the
     * snake-case user_id used by several others, so keys cannot be unified across methods.
     */
    @Override
    public BaseResult postUpdateUserInfo(String sex, String birthday) {
        try {
            BaseResult baseResult;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            userClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("userId", "" + mApp.getUserIdInfo());
            map.add("sex", sex);
            map.add("birthday", birthday);
            baseResult = userClient.postUpdateUserInfo("http://server.example/", map);
            return baseResult;
        } catch (Exception e) {
            utils.debug("userClient", e.toString());
            return null;
        }
    }

    /**
     * 更新说
     * @param say
     * @return
     */
    public BaseResult postUpdateSay(String say) {
        // Sends the user id as mApp's string form directly, not by concatenating the numeric form
        // with "".
        try {
            BaseResult baseResult;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            userClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("say", say);
            map.add("user_id", mApp.getUserIdString());
            baseResult = userClient.postUpdateUserSay("http://server.example/", map);
            return baseResult;
        } catch (Exception e) {
            utils.debug("userClient", e.toString());
            return null;
        }
    }

    @Override
    public UpdateUserInfoResult postUpdateUserName(String nickName) {
        try {
            UpdateUserInfoResult baseResult;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            userClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("userId", "" + mApp.getUserIdInfo());
            map.add("nickName", nickName);
            utils.debug("map = " + map.toString());
            baseResult = userClient.postUpdateUserName("http://server.example/", map);
            return baseResult;
        } catch (Exception e) {
            utils.debug("userClient", e.toString());
            return null;
        }
    }

    @Override
    public BaseResult postUpdateUserAvatar(String avatar) {
        try {
            BaseResult baseResult;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            userClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("user_id", "" + mApp.getUserIdInfo());
            utils.debug("user_id = " + mApp.getUserIdInfo());
            map.add("avatar", avatar);
            baseResult = userClient.postUpdateUserAvatar("http://server.example/api/", map);
            return baseResult;
        } catch (Exception e) {
            utils.debug("userClient", e.toString());
            return null;
        }
    }

    /**
     * 更新用户背景图
     * @param background
     * @return
     */
    public BaseResult postUpdateUserBackground(String background, String userId) {
        // An empty userId, as judged by utils.isEmpty, falls back to the signed-in user, so
        // callers can pass null or "" to update their own background.
        try {
            BaseResult baseResult;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            userClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();

            if (utils.isEmpty(userId)) {
                userId = mApp.getUserIdString();
            }
            map.add("user_id", userId);
            utils.debug("userId = " + userId);
            map.add("background", background);
            baseResult = userClient.postUpdateUserBackground("http://server.example/", map);
            return baseResult;
        } catch (Exception e) {
            utils.debug("userClient", e.toString());
            return null;
        }
    }

    @Override
    public UserInfoResult postOtherUserInfo(String other_user_id) {
        try {
            UserInfoResult baseResult;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            userClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("user_id", "" + mApp.getUserIdInfo());
            map.add("other_user_id", other_user_id);
            baseResult = userClient.postOtherUserInfo("http://server.example/api/", map);
            return baseResult;
        } catch (Exception e) {
            utils.debug("userClient", e.toString());
            return null;
        }
    }

    @Override
    public MainPageResult getMainPage(int page, String art_type) {
        try {
            MainPageResult mainPageResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);

            logRequest("{url}v1_4/index?user_id={user_id}&art_type={art_type}&page={page}&count={count}", "http://server.example/",
                    "" + mApp.getUserIdInfo(), "" + art_type, "" + page, "" + Constant.PAGER_SIZE);
            mainPageResult = articleClient.getIndex("http://server.example/", mApp.getUserIdInfo(),
                    art_type, page, Constant.PAGER_SIZE);
            // A null result makes this toString throw, so the method returns null through the
            // catch block rather than passing null on.
            utils.debug("mainPage = " + mainPageResult.toString());
            return mainPageResult;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    @Override
    public BaseResult readBehavior(String artId, String readTime) {
        try {
            BaseResult readBehaviorResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("userId", "" + mApp.getUserIdInfo());
            map.add("artId", artId);
            map.add("readTime", readTime);
            map.add("equipment", "Android");
            utils.debug("readTime = " + readTime);
            readBehaviorResult = articleClient.readBehavior("http://server.example/", map);
            utils.debug("readBehavior = " + readBehaviorResult.toString());
            return readBehaviorResult;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    /**
     * Builds the URL from the template with getUrl and logs it. An exception thrown there
     * propagates to the calling request method, whose catch then returns null before the request
     * is sent.
     */
    private void logRequest(String restApi, String... strs) {
        utils.debug("----> request");
        String rest = getUrl(restApi, strs);
        utils.debug("----> " + rest);
    }

    /**
     * Logs a header line with the name, then one line per extra string. With no extra strings only
     * the header line is printed.
     */
    private void logResponse(String name, String... strs) {
        utils.debug("<---- response: " + name);
        for (String str : strs) {
            utils.debug("<---- result: " + str);
        }
    }

    // Replaces each {...} placeholder in order with the matching argument.
    private String getUrl(String url, String[] strs) {
        // The lazy .*? makes each {...} its own match, so "{a}x{b}" yields two matches rather than
        // one spanning both.
        Pattern pattern = Pattern.compile("\\{.*?\\}");
        Matcher m = pattern.matcher(url);
        // Starts at -1 because the index is raised before use, so the first match takes strs[0].
        int i = -1;
        while (m.find()) {
            String s = m.group();
            i++;
            url = url.replace(s, strs[i]);
        }
        return url;
    }

    @Override
    public ArticleListResult getIndexStore(String indexIds) {
        try {
            ArticleListResult articleList;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_8/articleCache?artId={artId}", "http://server.example/", indexIds);
            articleList = articleClient.getIndexStore("http://server.example/", indexIds);
            // A null list makes this toString throw, which ends in a null return through the catch
            // block.
            logResponse("getIndexStore", articleList.toString());
            return articleList;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    @Override
    public CategoryResult getCategory(String have_data, String cate_id, int page) {
        try {
            CategoryResult categoryResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            utils.debug("cate_id: " + cate_id + "; api = http://server.example/api/");
            categoryResult = articleClient.getCategory("http://server.example/api/", cate_id, have_data, page);
            return categoryResult;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    @Override
    public CategoryListResult getCategoryList(String cate_id, int page) {
        try {
            CategoryListResult categoryListResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_4/getCategoryList?cateId={cate_id}&page={page}",
                    "http://server.example/", cate_id, "" + page);
            categoryListResult = articleClient.getCategoryList("http://server.example/", cate_id, page);
            return categoryListResult;
        } catch (Exception e) {
            utils.debug("getCategoryList", e.toString());
            return null;
        }
    }

    @Override
    public CategoryListsResult getCategoryLists(String cateId, int page) {
        try {
            CategoryListsResult categoryListsResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_9/getCategoryList?cateId={cateId}&page={page}&userId={userId}", "http://server.example/", cateId, "" + page, mApp.getUserIdString());
            categoryListsResult = articleClient.getCategoryLists("http://server.example/", cateId, page, mApp.getUserIdString());
            return categoryListsResult;
        } catch (Exception e) {
            utils.debug("getCategoryLists", e.toString());
            return null;
        }
    }

    @Override
    public AuthorListResult getAuthorList(int page) {
        try {
            AuthorListResult authorListResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_8/authorList?page={page}", "http://server.example/", "" + page);
            authorListResult = articleClient.getAuthorList("http://server.example/", page);
            return authorListResult;
        } catch (Exception e) {
            utils.debug("getCategoryLists", e.toString());
            return null;
        }
    }

    @Override
    public BaseResult postBackground(File background) {
        try {
            BaseResult baseResult;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            userClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("userId", mApp.getUserIdInfo());
            utils.debug("userId = " + mApp.getUserIdInfo());
            map.add("backGround", background);
            baseResult = userClient.postBackground("http://server.example/", map);
            utils.debug("backGround = " + background);
            return baseResult;
        } catch (Exception e) {
            utils.debug("userClient", e.toString());
            return null;
        }
    }

    @Override
    public WritePublishResult postWritePublish(int isPublic, String content, String thumb, String title, String uuid, String time) {
        try {
            WritePublishResult baseResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("userId", "" + mApp.getUserIdInfo());
            map.add("isPublic", "" + isPublic);
            map.add("content", content);
            map.add("thumb", thumb);
            map.add("title", title);
            map.add("uuid", uuid);
            map.add("time", time);
            utils.debug("time===", String.valueOf(time));
            baseResult = articleClient.postWritePublish("http://server.example/", map);
            return baseResult;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    @Override
    public WriteListBySelfResult getWriteListBySelf(int page) {
        try {
            WriteListBySelfResult writeListBySelfResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            utils.debug("userId = " + mApp.getUserIdString());
            logRequest("{url}v1_9/writeListBySelf?userId={userId}&page={page}", "http://server.example/", mApp.getUserIdString(), String.valueOf(page));
            writeListBySelfResult = articleClient.getWriteListBySelf("http://server.example/", mApp.getUserIdInfo(), page);
            return writeListBySelfResult;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    // 获取他人的文章（需要登录）
    @Override
    public WriteListBySelfResult getWriteListByOther(String otherUserId, int page) {
        // Sends both the viewed author's id and the viewer's id along with the bearer header.
        try {
            WriteListBySelfResult result;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));

            logRequest("{url}v1_9/writeListByOther?otherUserId={otherUserId}&userId={userId}&page={page}",
                    "http://server.example/", otherUserId, mApp.getUserIdString(), String.valueOf(page));

            result = articleClient.getWriteListByOther("http://server.example/", otherUserId, mApp.getUserIdString(), page);
            return result;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    @Override
    public WriteSyncResult postWriteSync(String data) {
        try {
            WriteSyncResult baseResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("userId", "" + mApp.getUserIdInfo());
            map.add("data", data);
            baseResult = articleClient.postWriteSync("http://server.example/", map);
            return baseResult;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    @Override
    public BaseResult postSavaWriting(String uuid, String time, String title, String content, String thumb) {
        try {
            BaseResult baseResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("userId", "" + mApp.getUserIdInfo());
            map.add("content", content);
            map.add("thumb", thumb);
            map.add("title", title);
            map.add("uuid", uuid);
            map.add("time", time);
            baseResult = articleClient.postSavaWriting("http://server.example/", map);
            return baseResult;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    @Override
    public BaseResult postDraftWriteDelete(String uuid) {
        try {
            BaseResult baseResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("userId", "" + mApp.getUserIdInfo());
            map.add("uuid", uuid);
            baseResult = articleClient.postDraftWriteDelete("http://server.example/", map);
            return baseResult;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    @Override
    public BaseResult postWritePubDel(String uuid) {
        try {
            BaseResult baseResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("userId", "" + mApp.getUserIdInfo());
            map.add("uuid", uuid);
            baseResult = articleClient.postWritePubDel("http://server.example/", map);
            return baseResult;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    @Override
    public AuthorDetailsResult getAuthorDetailsResult(String id, int page) {
        try {
            AuthorDetailsResult authorDetailsResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_9/author?id={id}&page={page}&userId={userId}", "http://server.example/",
                    id + "", page + "", mApp.getUserIdString());
            authorDetailsResult = articleClient.getAuthorDetailsResult("http://server.example/", id + "", page + "", mApp.getUserIdString());
            return authorDetailsResult;
        } catch (Exception e) {
            utils.debug("authorDetailsResult", e.toString());
            return null;
        }
    }

    @Override
    public SubArticleListResult getSubList(int page) {
        try {
            SubArticleListResult subArticleListResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_9/subDetail?page={page}", "http://server.example/", page + "");
            subArticleListResult = articleClient.getSubList("http://server.example/", page);
            return subArticleListResult;
        } catch (Exception e) {
            utils.debug("subArticleListResult", e.toString());
            return null;
        }
    }

    @Override
    public SubRecordResult getSubRecordResult(int page) {
        try {
            SubRecordResult subRecordResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            logRequest("{url}v1_9/subList?userId={userId}&page={page}", "http://server.example/", mApp.getUserIdString(), page + "");
            subRecordResult = articleClient.getSubRecordResult("http://server.example/", mApp.getUserIdString(), page);
            return subRecordResult;
        } catch (Exception e) {
            utils.debug("subRecordResult", e.toString());
            return null;
        }
    }

    @Override
    public SplashesResult getSplashesResult(int id) {
        try {
            SplashesResult splashesResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_9/splashes?id={id}", "http://server.example/", id + "");
            splashesResult = articleClient.getSplashesResult("http://server.example/", id);
            return splashesResult;
        } catch (Exception e) {
            utils.debug("getSplashesResult", e.toString());
            return null;
        }
    }

    /**
     * Fetches one page of a column's detail for the current viewer. Logging the payload calls
     * getResult().toString(), so a null result or payload ends in a null return.
     */
    public ColumnDetailResult getColumnDetail(String id, int page) {
        try {
            ColumnDetailResult result;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_9/columnDetail?id={id}&page={page}&userId={userId}", "http://server.example/", "" + id, "" + page, mApp.getUserIdString());
            result = articleClient.columnDetail("http://server.example/", id, page, mApp.getUserIdString());
            logResponse("getColumnDetail", result.getResult().toString());
            return result;
        } catch (Exception e) {
            utils.debug("getColumnDetail", e.toString());
            return null;
        }
    }

    @Override
    public ArticleResult getArticleDetails(int art_id) {
        try {
            ArticleResult articleResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_1/index/article?art_id={art_id}&user_id={user_id}", "http://server.example/", "" + art_id, "" + mApp.getUserIdInfo());
            articleResult = articleClient.getArticleDetails("http://server.example/", art_id + "", String.valueOf(mApp.getUserIdInfo()));
            return articleResult;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    @Override
    public ArticleStringResult getArticleString(int art_id) {
        try {
            ArticleStringResult articleResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleResult = articleClient.getArticleString("http://server.example/", art_id + "", String.valueOf(mApp.getUserIdInfo()));
            return articleResult;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    @Override
    public BaseResult postCollectArticle(String article_id) {
        try {
            BaseResult baseResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("article_id", article_id);
            map.add("user_id", "" + mApp.getUserIdInfo());
            baseResult = articleClient.postCollectArticle("http://server.example/api/", map);
            utils.debug("articleClient", baseResult.toString());
            return baseResult;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    @Override
    public MainPageResult getCollectArticleList(int page) {
        try {
            MainPageResult mainPageResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            mainPageResult = articleClient.getCollectArticleList("http://server.example/api/", "" + mApp.getUserIdInfo(), page + "", Constant.PAGER_SIZE + "");
            return mainPageResult;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    /**
     * Likes a comment or other source on behalf of the signed-in user, who goes in as byUserId.
     * The caller supplies the target user, the comment, the source, the type and the content.
     */
    public BaseResult postZanComment(String toUserId, String commentId, String sourceId, String content, String type) {
        try {
            BaseResult result;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("byUserId", mApp.getUserIdString());
            map.add("toUserId", toUserId);
            map.add("commentId", commentId);
            map.add("sourceId", sourceId);
            map.add("type", type);
            map.add("content", content);

            logRequest("{url}v1_8/addOrCancelLikeRecord", "http://server.example/");
            utils.debug("map = " + map.toString());
            result = articleClient.postZanComment("http://server.example/", map);
            // A null response makes this toString throw, and the catch returns null.
            logResponse("postZanComment", result.toString());
            return result;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    @Override
    public BaseResult postSendComment(int sourceId, String content, int pid, String type) {
        try {
            BaseResult result;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            final MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("sourceId", "" + sourceId);
            map.add("type", type);
            map.add("content", content);
            // -1 means "no parent". Any other value is sent as pid, so the comment becomes a
            // reply, for example pid 42 sends "42".
            if (pid != -1) {
                map.add("pid", "" + pid);
            }
            map.add("userId", "" + mApp.getUserIdInfo());
            result = articleClient.postSendComment("http://server.example/", map);
            return result;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    @Override
    public CommentListResult getCommentList(int source_id, int page, String comment_id) {
        try {
            CommentListResult resultList;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            if (textUtils.isEmpty(comment_id)) {
                utils.debug("http://server.example/v1_4/getCommentList?type=article&source_id=" + source_id + "&page=" + page + "&count=10&user_id=" + mApp.getUserIdInfo());
                resultList = articleClient.postCommentListWithoutId("http://server.example/", "article", source_id + "", page + "", Constant.PAGER_SIZE + "", mApp.getUserIdInfo() + "");
                // Only this branch checks for null before logging. In the other branch a null
                // result throws at toString and returns null through the catch block.
                if (resultList != null) {
                    utils.debug(resultList.toString());
                } else {
                    utils.debug("article = null!");
                }
            } else {
                utils.debug("http://server.example/v1_4/getCommentList?type=article&source_id=" + source_id
                        + "&page=" + page + "&count=10&user_id=" + mApp.getUserIdInfo() + "&id=" + comment_id);
                resultList = articleClient.postCommentList("http://server.example/", "article", source_id + "", page + "", Constant.PAGER_SIZE + "", mApp.getUserIdInfo() + "", comment_id);
                utils.debug(resultList.toString());
            }
            return resultList;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    @Override
    public CommentListResult getBestComment(String type, int source_id) {
        try {
            CommentListResult resultList;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_4/getBestComment?type={type}&source_id={source_id}&user_id={user_id}",
                    "http://server.example/", "article", source_id + "", mApp.getUserIdInfo() + "");
            resultList = articleClient.postBestComment("http://server.example/", "article", source_id + "", mApp.getUserIdInfo() + "");
            return resultList;
        } catch (Exception e) {
            utils.debug("getBestComment", e.toString());
            return null;
        }
    }

    // 获取评论列表
    @Override
    public UserCommentListParentResult postUserCommentList(int page) {
        try {
            UserCommentListParentResult resultList;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("page", "" + page);
            map.add("count", "" + Constant.PAGER_SIZE);
            map.add("user_id", "" + mApp.getUserIdInfo());
            resultList = articleClient.postUserCommentList("http://server.example/api/", map);
            return resultList;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    @Override
    public UserMessageCountResult postUserMessageCount() {
        try {
            UserMessageCountResult result;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("user_id", "" + mApp.getUserIdInfo());
            logRequest("{url}unlookedCount", "http://server.example/api/");
            utils.debug("map = " + map.toString());
            result = articleClient.postUserMessageCount("http://server.example/api/", map);
            logResponse("postUserMessageCount", result.getResult().toString());
            return result;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    @Override
    public UserMessageCountResult postCleanUserUnreadComment(String comment_id) {
        try {
            UserMessageCountResult result;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("user_id", "" + mApp.getUserIdInfo());
            map.add("comment_id", "" + comment_id);
            result = articleClient.postCleanUnreadUserComment("http://server.example/api/", map);
            return result;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    /**
     * Clears every unread comment for the user, keyed as to_user_id. The log template has no {url}
     * placeholder, so it prints the bare path and the root URL argument is not used.
     */
    public UserMessageCountResult postCleanAllUserUnreadComment() {
        try {
            UserMessageCountResult result;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("to_user_id", "" + mApp.getUserIdInfo());
            logRequest("v1_3/clearUnlookedComment", "http://server.example/");
            utils.debug("map = " + map.toString());
            result = articleClient.postCleanAllUnreadUserComment("http://server.example/", map);
            logResponse("postCleanAll", result.toString());
            return result;
        } catch (Exception e) {
            utils.debug("postCleanAll", e.toString());
            return null;
        }
    }

    @Override
    public UserMessageListResult postUserMessageList() {
        try {
            UserMessageListResult result;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("user_id", "" + mApp.getUserIdInfo());
            result = articleClient.postUserMessageList("http://server.example/api/", map);
            return result;
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    /**
     * Pages messages for the user as recipient, sending the page as text.
     */
    public UserMessageListResult getUserMessageList(int page) {
        try {
            UserMessageListResult result;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            logRequest("{url}v1_9/getMessage?toUserId={toUserId}&page={page}", "http://server.example/", mApp.getUserIdString(), String.valueOf(page));
            result = articleClient.getUserMessageList("http://server.example/", mApp.getUserIdString(), String.valueOf(page));
            return result;
        } catch (Exception e) {
            utils.debug("UserMessageListResult", e.toString());
            return null;
        }
    }

    /**
     * Unbinds the WeChat login from the current account. It differs from the Twitter variant below
     * only in the identity_type value.
     */
    public BaseResult vendorUnbindingWeixin() {
        try {
            RegisterResult registerResult;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            userClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("user_id", mApp.getUserIdString());
            map.add("identity_type", "weixin");
            // The client returns a RegisterResult, which is handed back through the wider
            // BaseResult return type.
            registerResult = userClient.vendorUnbinding("http://server.example/", map);
            return registerResult;
        } catch (Exception e) {
            utils.debug("vendorUnbindingWeixin", e.toString());
            return null;
        }
    }

    /**
     * Same request as the WeChat unbinding with identity_type "twitter"; the debug tag matches the
     * WeChat variant.
     */
    public BaseResult vendorUnbindingTwitter() {
        try {
            RegisterResult registerResult;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            userClient.setHeader("Authorization", getToken(mApp.getToken()));
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("user_id", mApp.getUserIdString());
            map.add("identity_type", "twitter");
            registerResult = userClient.vendorUnbinding("http://server.example/", map);
            return registerResult;
        } catch (Exception e) {
            utils.debug("vendorUnbindingWeixin", e.toString());
            return null;
        }
    }

    /**
     * Binds a third-party account to the current user. identity_type, identifier, token and
     * refresh_token are all added as given, nulls included, with no empty check.
     */
    public BaseResult vendorBinding(String identity_type, String identifier, String token, String refresh_token) {
        try {
            RegisterResult registerResult;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            userClient.setHeader("Authorization", getToken(mApp.getToken()));
            LinkedMultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("identity_type", identity_type);
            map.add("identifier", identifier);
            map.add("user_id", mApp.getUserIdString());
            map.add("token", token);
            map.add("refresh_token", refresh_token);

            utils.debug("map = "+map.toString());

            logRequest("{url}v1_4/vendorBinding", "http://server.example/");
            registerResult = userClient.vendorBinding("http://server.example/", map);
            return registerResult;
        } catch (Exception e) {
            utils.debug("vendorBinding", e.toString());
            return null;
        }
    }

    @Override
    public AppVersionResult getAppVersionCheck() {
        try {
            AppVersionResult appCheck;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            logRequest("{url}checkVersion", "http://server.example/");
            appCheck = userClient.getAppVersion("http://server.example/");
            logResponse(appCheck.toString());
            return appCheck;
        } catch (Exception e) {
            utils.debug("", e.toString());
            return null;
        }
    }

    @Override
    public SignResult getSignList(int page) {
        try {
            SignResult signResult;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            utils.debug("flyground", "http://server.example/v1_1/sign");
            signResult = signClient.getSignList("http://server.example/", page);
            utils.debug("signlist", signResult.toString());
            return signResult;
        } catch (Exception e) {
            utils.debug("flyground", e.toString());
            return null;
        }
    }

    @Override
    public UserInformationResult getSelfUserInfomation(String userId) {
        try {
            UserInformationResult userInformation;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            if (utils.isEmpty(userId)) {
                userId = mApp.getUserIdString();
            }
            logRequest("{url}v1_9/getSelfUserInformation?userId={userId}", "http://server.example/", userId);
            userInformation = userClient.getSelfUserInfomation("http://server.example/", userId);
            logResponse("userInformation", userInformation.toString());
            return userInformation;
        } catch (Exception e) {
            utils.debug("userInformation", e.toString());
            return null;
        }
    }

    @Override
    public RecommendMainPageResult getRecommendIndex(int page, int userId) {
        try {
            RecommendMainPageResult recommendMainPageResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_9/index?page={page}&userId={userId}",
                    "http://server.example/", page+"", userId+"");
            recommendMainPageResult = articleClient.getRecommendIndex("http://server.example/", page, userId);
            utils.debug("recommendMainPage = " + recommendMainPageResult.toString());
            return recommendMainPageResult;
        } catch (Exception e) {
            utils.debug("recommendMainPageResult", e.toString());
            return null;
        }
    }

    @Override
    public RecommendMainPageResult getRecommendIndex(int page) {
        try {
            RecommendMainPageResult recommendMainPageResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_9/index?page={page}",
                    "http://server.example/", page+"");
            recommendMainPageResult = articleClient.getRecommendIndex("http://server.example/", page);
            utils.debug("recommendMainPage = " + recommendMainPageResult.toString());
            return recommendMainPageResult;
        } catch (Exception e) {
            utils.debug("recommendMainPageResult", e.toString());
            return null;
        }
    }

    @Override
    public TopicDetailsResult getTopicDetailsResult(int id) {
        try {
            TopicDetailsResult topicDetailsResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_8/topic?id={id}", "http://server.example/", id + "");
            topicDetailsResult = articleClient.getTopicDetailsResult("http://server.example/", id);
            utils.debug("topicDetailsResult = " + topicDetailsResult.toString());
            return topicDetailsResult;
        } catch (Exception e) {
            utils.debug("topicDetailsResult", e.toString());
            return null;
        }
    }

    @Override
    public CommentListResult getCommentList2(String type, int source_id, int page, String comment_id) {
        try {
            CommentListResult commentListResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            if (textUtils.isEmpty(comment_id)) {
                utils.debug("http://server.example/v1_9/getCommentList?type=" + type + "&sourceId=" + source_id +
                        "&page=" + page + "&userId=" + mApp.getUserIdInfo() + "&count=" + Constant.PAGER_SIZE);
                commentListResult = articleClient.getCommentListwithoutId2("http://server.example/", type, source_id,
                        page, mApp.getUserIdInfo()+"", Constant.PAGER_SIZE);
                if (commentListResult != null) {
                    utils.debug(commentListResult.toString());
                } else {
                    utils.debug("commentListResult = null!");
                }
            } else {
                utils.debug("http://server.example/v1_9/getCommentList?type=" + type + "&sourceId=" + source_id +
                        "&page=" + page + "&commentId=" + comment_id + "&userId=" + mApp.getUserIdInfo() + "&count=" + Constant.PAGER_SIZE);
                commentListResult = articleClient.getCommentList2("http://server.example/", type, source_id, page, comment_id,
                        mApp.getUserIdInfo()+"", Constant.PAGER_SIZE);
                utils.debug(commentListResult.toString());
            }

            return commentListResult;
        } catch (Exception e) {
            utils.debug("commentListResult", e.toString());
        }
        return null;
    }

    @Override
    public CommentListResult getBestCommentOrViewpoint(int sourceId, String type) {
        try {
            CommentListResult commentListResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_9/getBestComment?sourceId={sourceId}&type={type}&userId={userId}",
                    "http://server.example/", sourceId + "", type, mApp.getUserIdInfo() + "");
            commentListResult = articleClient.getBestCommentOrViewpoint("http://server.example/", sourceId, type, mApp.getUserIdInfo() + "");

            return commentListResult;
        } catch (Exception e) {
            utils.debug("commentListResult", e.toString());
            return null;
        }
    }

    @Override
    public TopicListResult getTopicList(int page) {
        try {
            TopicListResult topicListResult;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_8/topicList?page={page}& userId={userId}", "http://server.example/", page + "", mApp.getUserIdInfo() + "");
            topicListResult = articleClient.getTopicList("http://server.example/", page, mApp.getUserIdInfo() + "");
            return topicListResult;
        } catch (Exception e) {
            utils.debug("topicListResult", e.toString());
            return null;
        }
    }

    @Override
    public ArticleResult getArticles(int artId, String userId) {
        try {
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            userId = userId != null ? userId : mApp.getUserIdString();
            logRequest("{url}v1_8/article?artId={artId}&userId={userId}",
                    "http://server.example/", artId + "", userId);
            return articleClient.getArticles("http://server.example/", artId + "", userId);
        } catch (Exception e) {
            utils.debug("articleClient", e.toString());
            return null;
        }
    }

    /**
     * Loads another user's public information for the current viewer. The log template names the
     * array-style parameter otherUserId[].
     */
    public OtherUserInfomationResult getOtherUserInfomation(String otherUserId) {
        try {
            OtherUserInfomationResult result;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_9/getOtherUserInformation?userId={userId}&otherUserId[]={otherUserId}",
                    "http://server.example/", mApp.getUserIdString(), otherUserId);
            result = userClient.getOtherUserInfomation("http://server.example/", mApp.getUserIdString(), otherUserId);
            return result;
        } catch (Exception e) {
            utils.debug("flyground", e.toString());
            return null;
        }
    }

    /**
     * An empty userId lists the signed-in user's own collections. This catch also prints the stack
     * trace in addition to the debug log.
     */
    public OtherUserCollectedResult getOtherUserCollected(int page, String userId) {
        try {
            OtherUserCollectedResult result;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            if (utils.isEmpty(userId)) {
                userId = mApp.getUserIdString();
            }
            logRequest("{url}v1_8/getCollectionList?userId={userId}&page={page}",
                    "http://server.example/", userId, String.valueOf(page));
            result = articleClient.getOtherUserCollected("http://server.example/", userId, String.valueOf(page));
            logResponse("getOtherUserCollected", result.toString());
            return result;
        } catch (Exception e) {
            utils.debug("flyground", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches the discovery page without login and logs its text. A null result throws at toString
     * and becomes null.
     */
    public DiscoveryResult getDiscovery() {
        try {
            DiscoveryResult result;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_9/discovery", "http://server.example/");
            result = articleClient.discovery("http://server.example/");
            logResponse("getDiscovery", result.toString());
            return result;
        } catch (Exception e) {
            utils.debug("flyground", e.toString());
            return null;
        }
    }

    /**
     * Fetches a page of columns, with the page sent as text.
     */
    public ColumnResult getColumn(int page) {
        try {
            ColumnResult result;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            logRequest("{url}v1_9/columnList?page={page}", "http://server.example/", String.valueOf(page));
            result = articleClient.column("http://server.example/", String.valueOf(page));
            return result;
        } catch (Exception e) {
            utils.debug("getColumn", e.toString());
            return null;
        }
    }

    @Override
    public ByBlackListsResult byBlackLists() {
        try {
            ByBlackListsResult lists;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            utils.debug("ByBlackLists", "http://server.example/v1_3/init");
            lists = articleClient.byBlackLists("http://server.example/", "3", mApp.getUserIdInfo() + "");
            return lists;
        } catch (Exception e) {
            utils.debug("ByBlackLists", e.toString());
            return null;
        }
    }

    @Override
    public AddOrCancelBlackResult postAddOrCancelBlack(String to_uset_id) {
        try {
            AddOrCancelBlackResult lists;
            setTimeout(articleClient, Constant.NET_MAX_TIME);
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));

            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("by_user_id", "" + mApp.getUserIdInfo());
            map.add("to_user_id", to_uset_id);
            lists = articleClient.postAddOrCancelBlack("http://server.example/", map);
            return lists;
        } catch (Exception e) {
            utils.debug("postAddOrCancelBlack", e.toString());
            return null;
        }
    }

    @Override
    public BlackListResult getBlackList(int page) {
        try {
            BlackListResult lists;
            setTimeout(userClient, Constant.NET_MAX_TIME);
            utils.debug("blacklist", "http://server.example/v1_3/getBlackList");
            articleClient.setHeader("Authorization", getToken(mApp.getToken()));
            lists = articleClient.getBlackList("http://server.example/", mApp.getUserIdInfo() + "", page + "");
            return lists;
        } catch (Exception e) {
            utils.debug("blacklist", e.toString());
            return null;
        }
    }
}
