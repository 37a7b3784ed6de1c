/*
 * Declares a REST client that fetches article stylesheet text. Requests go through the two
 * converters listed in @Rest, while error handling, headers and the template come from the three
 * extended interfaces.
 */
package cn.raltetix.app.net.client;

import cn.raltetix.app.net.MappingNotJsonSwainHttpMessageConverter;

import org.androidannotations.rest.spring.annotations.Accept;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.androidannotations.rest.spring.api.RestClientHeaders;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.FormHttpMessageConverter;

@Rest(converters={FormHttpMessageConverter.class, MappingNotJsonSwainHttpMessageConverter.class})
public abstract interface XMLClient
  extends RestClientErrorHandling, RestClientSupport, RestClientHeaders
{
  // Fetches "{url}css" as a String with Accept "text/html"; url must end with its own separator.
  @Get("{url}css")
  @Accept("text/html")
  public abstract String getArticleCss(@Path String url);
}
