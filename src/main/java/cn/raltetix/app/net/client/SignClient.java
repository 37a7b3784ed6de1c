/*
 * Declares a REST client with one GET call that fetches a page of the daily sign list as a
 * SignResult. The request accepts any media type, and Spring's RestTemplate reads the reply with
 * the first listed converter that can handle its content type.
 */
package cn.raltetix.app.net.client;

import cn.raltetix.app.net.MappingJacksonSwainHttpMessageConverter;
import cn.raltetix.app.net.MappingJsonSwainHttpMessageConverter;
import cn.raltetix.app.net.result.SignResult;

import org.androidannotations.rest.spring.annotations.Accept;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.MediaType;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.androidannotations.rest.spring.api.RestClientHeaders;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.FormHttpMessageConverter;

/**
 * Daily sign list (NetHandler.getSignList, logged as "{url}v1_1/sign"); AA generates SignClient_.
 */
@Rest(converters = {FormHttpMessageConverter.class, MappingJacksonSwainHttpMessageConverter.class, MappingJsonSwainHttpMessageConverter.class})
public interface SignClient extends RestClientErrorHandling, RestClientSupport, RestClientHeaders {

    // Both template values are filled in as given, so url must end with a slash: a base B ending
    // in "/" and page 2 give B followed by "v1_1/sign?page=2".
    @Get("{url}v1_1/sign?page={page}")
    @Accept(MediaType.ALL)
    SignResult getSignList(@Path String url, @Path int page);
}
