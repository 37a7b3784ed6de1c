/*
 * Adds no fields, so Jackson binds only BaseResult's properties and skips any other JSON key.
 */
package cn.raltetix.app.net.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MainArtclePageInfoResult extends BaseResult {

}
