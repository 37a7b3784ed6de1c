/*
 * Declares the user REST client: version check, profile lookups, phone code and login, profile
 * edits, avatar and background uploads, and vendor binding. Each method fills the {url} base, plus
 * any query values, into its template. POST methods send their MultiValueMap body through the form
 * converter, and the reply is read into the declared result type by the first converter that
 * accepts its content type. Methods marked @RequiresHeader take the Authorization value from an
 * earlier setHeader call on this client (from RestClientHeaders), so callers must set it before
 * using them.
 */
package cn.raltetix.app.net.client;

import cn.raltetix.app.net.MappingJacksonSwainHttpMessageConverter;
import cn.raltetix.app.net.MappingJsonSwainHttpMessageConverter;
import cn.raltetix.app.net.result.AppVersionResult;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.OtherUserInfomationResult;
import cn.raltetix.app.net.result.RegisterResult;
import cn.raltetix.app.net.result.UpdateUserInfoResult;
import cn.raltetix.app.net.result.UserInfoResult;
import cn.raltetix.app.net.result.UserInformationResult;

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
 * User endpoints. Every path is appended to the base passed as "url"; UserClient_ is the built
 * implementation.
 */
@Rest(converters = {FormHttpMessageConverter.class, MappingJacksonSwainHttpMessageConverter.class, MappingJsonSwainHttpMessageConverter.class})
public interface UserClient extends RestClientErrorHandling, RestClientSupport, RestClientHeaders {

    // Unversioned path joined straight to the base. Like every template here, it only works if url
    // ends with a slash.
    @Get("{url}checkVersion")
    @Accept(MediaType.ALL)
    AppVersionResult getAppVersion(@Path String url);

    // This is a GET with userId in the query string and no Authorization header. postUserInfo is a
    // separate POST to the unversioned path of the same name.
    @Get("{url}v1_9/getSelfUserInformation?userId={userId}")
    @Accept(MediaType.ALL)
    UserInformationResult getSelfUserInfomation(@Path String url, @Path String userId);

    // Exactly one otherUserId value is filled into the otherUserId[] key per call.
    @Get("{url}v1_9/getOtherUserInformation?userId={userId}&otherUserId[]={otherUserId}")
    @Accept(MediaType.ALL)
    OtherUserInfomationResult getOtherUserInfomation(@Path String url, @Path String userId, @Path String otherUserId);

    // Sends the map as a form body with no Authorization header. The result carries only the
    // common BaseResult fields.
    @Post("{url}v1_9/send")
    @Accept(MediaType.ALL)
    BaseResult postSendPhoneCode(@Path String url, @Body MultiValueMap<String, Object> map);

    // Posts to v1_9/login, not to a separate register path, and reads the reply as a
    // RegisterResult.
    @Post("{url}v1_9/login")
    @Accept(MediaType.ALL)
    RegisterResult postRegister(@Path String url, @Body MultiValueMap<String, Object> map);

    // Sends no Authorization header, unlike the v1_9 postUpdateUserInfo.
    @Post("{url}v1_4/setUserInformation")
    @Accept(MediaType.ALL)
    RegisterResult postSetUserInfo(@Path String url, @Body MultiValueMap<String, Object> map);

    // Needs the Authorization header. Note the unversioned path and the RegisterResult reply,
    // which differ from the GET in getSelfUserInfomation.
    @Post("{url}getSelfUserInformation")
    @RequiresHeader("Authorization")
    RegisterResult postUserInfo(@Path String url, @Body MultiValueMap<String, Object> map);

    // Unversioned change-phone path. changePhone below targets the v1_4 path, so the caller
    // chooses the server version by choosing the method.
    @Post("{url}changePhone")
    @RequiresHeader("Authorization")
    BaseResult postChangePhone(@Path String url, @Body MultiValueMap<String, Object> map);

    @Post("{url}v1_4/changePhone")
    @RequiresHeader("Authorization")
    BaseResult changePhone(@Path String url, @Body MultiValueMap<String, Object> map);

    // Versioned v1_9 profile update. It returns only BaseResult, so any changed values must be
    // read back through another call.
    @Post("{url}v1_9/updateUserInformation")
    @RequiresHeader("Authorization")
    BaseResult postUpdateUserInfo(@Path String url, @Body MultiValueMap<String, Object> map);

    // The only update call here whose reply is read as an UpdateUserInfoResult rather than a
    // BaseResult.
    @Post("{url}v1_9/updateUserName")
    @RequiresHeader("Authorization")
    UpdateUserInfoResult postUpdateUserName(@Path String url, @Body MultiValueMap<String, Object> map);

    @Post("{url}v1_3/updateUserSay")
    @RequiresHeader("Authorization")
    BaseResult postUpdateUserSay(@Path String url, @Body MultiValueMap<String, Object> map);

    // If the map holds any value that is not a String, such as a file resource,
    // FormHttpMessageConverter writes multipart form data; otherwise it writes URL-encoded form
    // data.
    @Post("{url}uploadUserAvatar")
    @RequiresHeader("Authorization")
    BaseResult postUpdateUserAvatar(@Path String url, @Body MultiValueMap<String, Object> map);

    // There are two background paths: v1_4/backGround here and v1_8/backGround in postBackground.
    // Both need the Authorization header.
    @Post("{url}v1_4/backGround")
    @RequiresHeader("Authorization")
    BaseResult postUpdateUserBackground(@Path String url, @Body MultiValueMap<String, Object> map);

    // The path is spelled getOtherUserInfomation and the reply is read as a UserInfoResult, unlike
    // the GET, which returns OtherUserInfomationResult.
    @Post("{url}getOtherUserInfomation")
    @RequiresHeader("Authorization")
    UserInfoResult postOtherUserInfo(@Path String url, @Body MultiValueMap<String, Object> map);

    // Sends no Authorization header and returns the same RegisterResult type as postRegister.
    @Post("{url}v1_9/vendorLogin")
    @Accept(MediaType.ALL)
    RegisterResult vendorLogin(@Path String url, @Body MultiValueMap<String, Object> map);

    // The path spelling verdorUnBundLing is sent exactly as written. This call needs the
    // Authorization header.
    @Post("{url}v1_4/verdorUnBundLing")
    @Accept(MediaType.ALL)
    @RequiresHeader("Authorization")
    RegisterResult vendorUnbinding(@Path String url, @Body MultiValueMap<String, Object> map);

    // Needs the Authorization header and accepts any reply media type.
    @Post("{url}v1_4/vendorBinding")
    @Accept(MediaType.ALL)
    @RequiresHeader("Authorization")
    RegisterResult vendorBinding(@Path String url, @Body MultiValueMap<String, Object> map);

    // Needs the Authorization header; it differs from postUpdateUserBackground only in path
    // version.
    @Post("{url}v1_8/backGround")
    @RequiresHeader("Authorization")
    BaseResult postBackground(@Path String url, @Body MultiValueMap<String, Object> map);
}
