/*
 * Shared base of the reply classes: each subclass adds its own typed result field beside these
 * three envelope fields. Getters and setters cover all three, and unknown keys are skipped.
 */
package cn.raltetix.app.net.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Envelope of every reply: {"code":200,"status":"success","message":"...","result":...}.
 * Gson binds by field name, so the fields keep the JSON names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResult {

    /**
     * An int, so a reply without a code key leaves 0 rather than failing.
     */
    private int code;
    private String status;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // The shown subclasses override toString without calling this one, so their text omits
        // these three fields.
        return "BaseResult{" +
                "code=" + code +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
