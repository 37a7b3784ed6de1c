/*
 * Wraps a Spring RestTemplate to call a remote user service. Each request method builds headers
 * and fills the "{url}" slot of a fixed path template with the caller's base url. It then sends
 * either a GET or a POST whose body is a form map, and decodes the reply into a result type.
 * Headers stored with setHeader are shared state: the methods that send an "Authorization" header
 * read it from that map, so setHeader must run first. Each request method catches
 * NestedRuntimeException, then either passes it to the registered RestErrorHandler and returns
 * null, or rethrows it when no handler is set.
 */
package cn.raltetix.app.net.client;

import android.content.Context;

import cn.raltetix.app.net.MappingJacksonSwainHttpMessageConverter;
import cn.raltetix.app.net.MappingJsonSwainHttpMessageConverter;
import cn.raltetix.app.net.result.AppVersionResult;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.net.result.OtherUserInfomationResult;
import cn.raltetix.app.net.result.RegisterResult;
import cn.raltetix.app.net.result.UpdateUserInfoResult;
import cn.raltetix.app.net.result.UserInfoResult;
import cn.raltetix.app.net.result.UserInformationResult;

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
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class UserClient_
  implements UserClient
{
  /**
   * Holds the last value given to setAuthentication, setBearerAuth or setHttpBasicAuth; each call
   * replaces the previous one.
   */
  private HttpAuthentication authentication;
  /**
   * Name-to-value store behind setCookie and getCookie; a repeated name overwrites the earlier
   * value.
   */
  private HashMap<String, String> availableCookies;
  /**
   * Name-to-value store behind setHeader and getHeader; the methods that authorize copy only its
   * "Authorization" entry into their request headers.
   */
  private HashMap<String, String> availableHeaders;
  /**
   * When non-null, receives each NestedRuntimeException thrown during a request instead of letting
   * it propagate, and the request method then returns null.
   */
  private RestErrorHandler restErrorHandler;
  /**
   * Performs every request; replacing it through setRestTemplate also replaces the converter list
   * built in the constructor.
   */
  private RestTemplate restTemplate;
  /**
   * Starts empty, so each path template begins with "{url}" and the whole base address comes from
   * the caller's url argument.
   */
  private String rootUrl;

  public UserClient_(Context context)
  {
    this.restTemplate = new RestTemplate();
    this.availableCookies = new HashMap();
    this.availableHeaders = new HashMap();
    this.rootUrl = "";
    // Clearing first drops RestTemplate's default converters, so only the three added below are
    // tried, in this order, when writing request bodies and reading responses.
    this.restTemplate.getMessageConverters().clear();
    this.restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new MappingJacksonSwainHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new MappingJsonSwainHttpMessageConverter());
  }

  public RestTemplate getRestTemplate()
  {
    return this.restTemplate;
  }

  /**
   * Overwrites whichever of the three authentication setters ran last, since they share one field.
   */
  public void setAuthentication(HttpAuthentication authentication)
  {
    this.authentication = authentication;
  }

  /**
   * The token is captured by the anonymous HttpAuthentication, so a token "abc" yields the header
   * value "Bearer abc".
   */
  public void setBearerAuth(final String token)
  {
    this.authentication = new HttpAuthentication()
    {
      public String getHeaderValue()
      {
        return "Bearer " + token;
      }
    };
  }

  /**
   * Returns null for a name never passed to setCookie.
   */
  public String getCookie(String name)
  {
    return this.availableCookies.get(name);
  }

  /**
   * Returns null for a name never passed to setHeader; the request methods read "Authorization"
   * the same way.
   */
  public String getHeader(String name)
  {
    return this.availableHeaders.get(name);
  }

  public void setCookie(String name, String value)
  {
    this.availableCookies.put(name, value);
  }

  public void setHeader(String name, String value)
  {
    this.availableHeaders.put(name, value);
  }

  /**
   * Replaces any bearer or custom authentication set earlier.
   */
  public void setHttpBasicAuth(String user, String password)
  {
    this.authentication = new HttpBasicAuthentication(user, password);
  }

  /**
   * Passing null restores rethrowing, because each request method checks this field at the moment
   * of failure.
   */
  public void setRestErrorHandler(RestErrorHandler handler)
  {
    this.restErrorHandler = handler;
  }

  /**
   * The replacement template keeps its own converters; the three registered in the constructor are
   * not copied onto it.
   */
  public void setRestTemplate(RestTemplate restTemplate)
  {
    this.restTemplate = restTemplate;
  }

  public AppVersionResult getAppVersion(String url)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
      HttpEntity requestEntity = new HttpEntity(httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("url", url);
      // exchange fills "{url}" from urlVariables by name; getBody can be null when the response
      // has no body.
      AppVersionResult result = (AppVersionResult)this.restTemplate.exchange(this.rootUrl.concat("{url}checkVersion"), HttpMethod.GET, requestEntity, AppVersionResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      // With a handler, the exception is absorbed after the callback and execution falls through
      // to return null; without one it propagates to the caller.
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    // Reached only after a handled exception, so callers must treat null as a failed request.
    return null;
  }

  /**
   * Sends userId as a query parameter; with userId "7" the part after the base becomes
   * "v1_9/getSelfUserInformation?userId=7".
   */
  public UserInformationResult getSelfUserInfomation(String url, String userId)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
      HttpEntity requestEntity = new HttpEntity(httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("userId", userId);
      urlVariables.put("url", url);
      UserInformationResult result = (UserInformationResult)this.restTemplate.exchange(this.rootUrl.concat("{url}v1_9/getSelfUserInformation?userId={userId}"), HttpMethod.GET, requestEntity, UserInformationResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }

  /**
   * Passes a single otherUserId under the array-style key "otherUserId[]"; with userId "7" and
   * otherUserId "9" the query becomes "userId=7&otherUserId[]=9".
   */
  public OtherUserInfomationResult getOtherUserInfomation(String url, String userId, String otherUserId)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
      HttpEntity requestEntity = new HttpEntity(httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("userId", userId);
      urlVariables.put("otherUserId", otherUserId);
      urlVariables.put("url", url);
      OtherUserInfomationResult result = (OtherUserInfomationResult)this.restTemplate.exchange(this.rootUrl.concat("{url}v1_9/getOtherUserInformation?userId={userId}&otherUserId[]={otherUserId}"), HttpMethod.GET, requestEntity, OtherUserInfomationResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }

  /**
   * POSTs the map as the request body to "{url}v1_9/send". RestTemplate writes the body with the
   * first registered converter that accepts a MultiValueMap, and FormHttpMessageConverter is
   * listed first.
   */
  public BaseResult postSendPhoneCode(String url, MultiValueMap<String, Object> map)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
      // Unlike the GETs, this entity carries the map as its body alongside the headers.
      HttpEntity requestEntity = new HttpEntity(map, httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("url", url);
      BaseResult result = (BaseResult)this.restTemplate.exchange(this.rootUrl.concat("{url}v1_9/send"), HttpMethod.POST, requestEntity, BaseResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }

  /**
   * Same form POST shape as postSendPhoneCode, but to "v1_9/login", with the reply decoded as
   * RegisterResult.
   */
  public RegisterResult postRegister(String url, MultiValueMap<String, Object> map)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
      HttpEntity requestEntity = new HttpEntity(map, httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("url", url);
      RegisterResult result = (RegisterResult)this.restTemplate.exchange(this.rootUrl.concat("{url}v1_9/login"), HttpMethod.POST, requestEntity, RegisterResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }

  /**
   * Posts to the v1_4 setUserInformation path without an Authorization header, unlike the update
   * methods below.
   */
  public RegisterResult postSetUserInfo(String url, MultiValueMap<String, Object> map)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
      HttpEntity requestEntity = new HttpEntity(map, httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("url", url);
      RegisterResult result = (RegisterResult)this.restTemplate.exchange(this.rootUrl.concat("{url}v1_4/setUserInformation"), HttpMethod.POST, requestEntity, RegisterResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }

  /**
   * First of the methods that send the stored "Authorization" header. It sets no Accept header, so
   * RestTemplate derives one from the converters able to read RegisterResult.
   */
  public RegisterResult postUserInfo(String url, MultiValueMap<String, Object> map)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      // The value is whatever setHeader stored under "Authorization", such as "Bearer abc"; it is
      // not read from the authentication field.
      httpHeaders.set("Authorization", this.availableHeaders.get("Authorization"));
      HttpEntity requestEntity = new HttpEntity(map, httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("url", url);
      RegisterResult result = (RegisterResult)this.restTemplate.exchange(this.rootUrl.concat("{url}getSelfUserInformation"), HttpMethod.POST, requestEntity, RegisterResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }

  /**
   * Posts to "{url}changePhone" with no version segment; changePhone below posts the same kind of
   * body to "v1_4/changePhone".
   */
  public BaseResult postChangePhone(String url, MultiValueMap<String, Object> map)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.set("Authorization", this.availableHeaders.get("Authorization"));
      HttpEntity requestEntity = new HttpEntity(map, httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("url", url);
      BaseResult result = (BaseResult)this.restTemplate.exchange(this.rootUrl.concat("{url}changePhone"), HttpMethod.POST, requestEntity, BaseResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }

  /**
   * Versioned variant of postChangePhone; the two differ only in the path.
   */
  public BaseResult changePhone(String url, MultiValueMap<String, Object> map)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.set("Authorization", this.availableHeaders.get("Authorization"));
      HttpEntity requestEntity = new HttpEntity(map, httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("url", url);
      BaseResult result = (BaseResult)this.restTemplate.exchange(this.rootUrl.concat("{url}v1_4/changePhone"), HttpMethod.POST, requestEntity, BaseResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }

  /**
   * Authorized form POST to "v1_9/updateUserInformation", with the reply read back as BaseResult.
   */
  public BaseResult postUpdateUserInfo(String url, MultiValueMap<String, Object> map)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.set("Authorization", this.availableHeaders.get("Authorization"));
      HttpEntity requestEntity = new HttpEntity(map, httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("url", url);
      BaseResult result = (BaseResult)this.restTemplate.exchange(this.rootUrl.concat("{url}v1_9/updateUserInformation"), HttpMethod.POST, requestEntity, BaseResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }

  /**
   * Like postUpdateUserInfo but posts to "v1_9/updateUserName" and decodes the reply as
   * UpdateUserInfoResult instead of BaseResult.
   */
  public UpdateUserInfoResult postUpdateUserName(String url, MultiValueMap<String, Object> map)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.set("Authorization", this.availableHeaders.get("Authorization"));
      HttpEntity requestEntity = new HttpEntity(map, httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("url", url);
      UpdateUserInfoResult result = (UpdateUserInfoResult)this.restTemplate.exchange(this.rootUrl.concat("{url}v1_9/updateUserName"), HttpMethod.POST, requestEntity, UpdateUserInfoResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }

  /**
   * Authorized form POST to "v1_3/updateUserSay".
   */
  public BaseResult postUpdateUserSay(String url, MultiValueMap<String, Object> map)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.set("Authorization", this.availableHeaders.get("Authorization"));
      HttpEntity requestEntity = new HttpEntity(map, httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("url", url);
      BaseResult result = (BaseResult)this.restTemplate.exchange(this.rootUrl.concat("{url}v1_3/updateUserSay"), HttpMethod.POST, requestEntity, BaseResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }

  /**
   * Posts the caller's map to "{url}uploadUserAvatar"; any file content must already be a part of
   * that map, because the method adds nothing to the body.
   */
  public BaseResult postUpdateUserAvatar(String url, MultiValueMap<String, Object> map)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.set("Authorization", this.availableHeaders.get("Authorization"));
      HttpEntity requestEntity = new HttpEntity(map, httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("url", url);
      BaseResult result = (BaseResult)this.restTemplate.exchange(this.rootUrl.concat("{url}uploadUserAvatar"), HttpMethod.POST, requestEntity, BaseResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }

  /**
   * Posts to "v1_4/backGround"; postBackground at the end posts to "v1_8/backGround" with the same
   * headers.
   */
  public BaseResult postUpdateUserBackground(String url, MultiValueMap<String, Object> map)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.set("Authorization", this.availableHeaders.get("Authorization"));
      HttpEntity requestEntity = new HttpEntity(map, httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("url", url);
      BaseResult result = (BaseResult)this.restTemplate.exchange(this.rootUrl.concat("{url}v1_4/backGround"), HttpMethod.POST, requestEntity, BaseResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }

  /**
   * Sends the request as a form POST, not as a GET with query parameters the way
   * getOtherUserInfomation does, and decodes a UserInfoResult.
   */
  public UserInfoResult postOtherUserInfo(String url, MultiValueMap<String, Object> map)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.set("Authorization", this.availableHeaders.get("Authorization"));
      HttpEntity requestEntity = new HttpEntity(map, httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("url", url);
      UserInfoResult result = (UserInfoResult)this.restTemplate.exchange(this.rootUrl.concat("{url}getOtherUserInfomation"), HttpMethod.POST, requestEntity, UserInfoResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }

  public RegisterResult vendorLogin(String url, MultiValueMap<String, Object> map)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
      HttpEntity requestEntity = new HttpEntity(map, httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("url", url);
      RegisterResult result = (RegisterResult)this.restTemplate.exchange(this.rootUrl.concat("{url}v1_9/vendorLogin"), HttpMethod.POST, requestEntity, RegisterResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }

  public RegisterResult vendorUnbinding(String url, MultiValueMap<String, Object> map)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
      httpHeaders.set("Authorization", this.availableHeaders.get("Authorization"));
      HttpEntity requestEntity = new HttpEntity(map, httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("url", url);
      RegisterResult result = (RegisterResult)this.restTemplate.exchange(this.rootUrl.concat("{url}v1_4/verdorUnBundLing"), HttpMethod.POST, requestEntity, RegisterResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }

  /**
   * Mirror of vendorUnbinding, using the "v1_4/vendorBinding" path.
   */
  public RegisterResult vendorBinding(String url, MultiValueMap<String, Object> map)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
      httpHeaders.set("Authorization", this.availableHeaders.get("Authorization"));
      HttpEntity requestEntity = new HttpEntity(map, httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("url", url);
      RegisterResult result = (RegisterResult)this.restTemplate.exchange(this.rootUrl.concat("{url}v1_4/vendorBinding"), HttpMethod.POST, requestEntity, RegisterResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }

  /**
   * Authorized form POST to "v1_8/backGround". It returns the decoded BaseResult, or null after a
   * handled error.
   */
  public BaseResult postBackground(String url, MultiValueMap<String, Object> map)
  {
    HashMap urlVariables;
    try
    {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.set("Authorization", this.availableHeaders.get("Authorization"));
      HttpEntity requestEntity = new HttpEntity(map, httpHeaders);
      urlVariables = new HashMap();
      urlVariables.put("url", url);
      BaseResult result = (BaseResult)this.restTemplate.exchange(this.rootUrl.concat("{url}v1_8/backGround"), HttpMethod.POST, requestEntity, BaseResult.class, urlVariables).getBody();
      return result;
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler != null)
        this.restErrorHandler.onRestClientExceptionThrown(e);
      else
        throw e;
    }
    return null;
  }
}
