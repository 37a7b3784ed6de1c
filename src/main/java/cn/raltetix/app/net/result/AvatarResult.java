/*
 * Response wrapper whose "result" object deserializes into AvatarInfo; that type is used without
 * an import, so it resolves from this same package.
 */
package cn.raltetix.app.net.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AvatarResult extends BaseResult {

    private AvatarInfo result;

    public AvatarInfo getResult() {
        return result;
    }

    public void setResult(AvatarInfo result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "AvatarResult{" +
                "result=" + result +
                '}';
    }
}
