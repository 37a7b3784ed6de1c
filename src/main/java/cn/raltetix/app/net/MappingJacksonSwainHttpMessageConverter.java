package cn.raltetix.app.net;

import com.fasterxml.jackson.databind.DeserializationFeature;

import java.util.Arrays;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

/**
 * Jackson 2 converter for the result beans. The server may label its JSON as text/html or
 * text/plain, so those are read too, and keys a bean does not declare are skipped.
 */
public class MappingJacksonSwainHttpMessageConverter extends MappingJackson2HttpMessageConverter {

    public MappingJacksonSwainHttpMessageConverter() {
        // MediaType.ALL lets this converter read a body of any content type, so a non-JSON body
        // still reaches Jackson and fails to parse there.
        setSupportedMediaTypes(Arrays.asList(MediaType.APPLICATION_JSON, MediaType.TEXT_HTML,
                MediaType.TEXT_PLAIN, MediaType.ALL));
        // Affects reading only: keys a bean does not declare are skipped instead of throwing.
        getObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}
