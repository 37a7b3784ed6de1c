/*
 * Converts between JSON text and Java objects through one Jackson ObjectMapper held by an
 * application-wide singleton bean. Each method creates the mapper on its first use and then reuses
 * it. Each method catches its own exceptions, prints the stack trace and returns null, so callers
 * must read null as "could not convert".
 */
package cn.raltetix.app.utils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.StringWriter;

import org.androidannotations.annotations.EBean;

/**
 * 返回json的数据处理类
 *
 */
@EBean(scope = EBean.Scope.Singleton)
public class JacksonUtil {
    /**
     * Public and created on demand, so a mapper with custom settings assigned here before the
     * first call is used instead of a default one.
     */
    public ObjectMapper objectMapper;

    /**
     * json数据处理类
     *
     * @param jsonStr
     *            Json数据
     * @param valueType
     *            对象实体
     * @return
     */
    public <T> T readValue(String jsonStr, Class<T> valueType) {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
        }
        // Stays null when parsing throws, so a null result can mean malformed JSON, a type
        // mismatch or the JSON literal null.
        T t = null;
        try {
            t = objectMapper.readValue(jsonStr, valueType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * json数据处理类
     *
     * @param jsonStr
     *            Json数据
     * @param valueTypeRef
     *            泛型
     * @return
     */
    public <T> T readValue(String jsonStr, TypeReference<T> valueTypeRef) {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
        }
        T t = null;
        try {
            // The TypeReference keeps generic element types, so a List of a bean type comes back
            // as beans rather than as LinkedHashMap entries.
            t = objectMapper.readValue(jsonStr, valueTypeRef);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return t;
    }

    /**
     * 实体对象转化json格式
     *
     * @param object
     *            object 实体对象
     * @return
     */
    public String toJSon(Object object) {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
        }
        String str = null;
        try {
            str = objectMapper.writeValueAsString(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 列表转json
     *
     * @param obj
     * @return
     */
    public String toListJson(Object obj) {
        // Gives the same text as toJSon, but only IOException and its subclasses are caught here;
        // a runtime exception from the mapper propagates to the caller.
        StringWriter w = new StringWriter();
        String jsonValue = null;
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
        }
        try {
            objectMapper.writeValue(w, obj);
            jsonValue = w.toString();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonValue;
    }
}
