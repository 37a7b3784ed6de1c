package cn.raltetix.app.net;

import java.nio.charset.Charset;
import java.util.Arrays;

import org.springframework.http.MediaType;
import org.springframework.http.converter.StringHttpMessageConverter;

/**
 * Reads a plain text body (the article CSS, served as text/html) into a String.
 */
public class MappingNotJsonSwainHttpMessageConverter extends StringHttpMessageConverter {

    public MappingNotJsonSwainHttpMessageConverter() {
        // UTF-8 is fixed because StringHttpMessageConverter otherwise reads as ISO-8859-1 when the
        // response names no charset.
        super(Charset.forName("UTF-8"));
        // ALL lets any body be read into a String.
        setSupportedMediaTypes(Arrays.asList(MediaType.TEXT_HTML, MediaType.TEXT_PLAIN, MediaType.ALL));
    }
}
