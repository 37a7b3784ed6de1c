package cn.raltetix.app.net.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Payload of AvatarResult; no member is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AvatarInfo {
}
