package cn.raltetix.app.net;

import com.fasterxml.jackson.databind.DeserializationFeature;

import java.util.Arrays;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

/**
 * Second JSON converter of the clients, tried after MappingJacksonSwainHttpMessageConverter;
 * reads the same media types with the same lenient mapper.
 */
public class MappingJsonSwainHttpMessageConverter extends MappingJackson2HttpMessageConverter {

    /**
     * Same setup as MappingJacksonSwainHttpMessageConverter. Each converter instance has its own
     * ObjectMapper, so the lenient setting must be made in both.
     */
    public MappingJsonSwainHttpMessageConverter() {
        setSupportedMediaTypes(Arrays.asList(MediaType.APPLICATION_JSON, MediaType.TEXT_HTML,
                MediaType.TEXT_PLAIN, MediaType.ALL));
        getObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}
