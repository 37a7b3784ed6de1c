/*
 * Mutable holder for a uuid and a time, both strings and filled through setters; unlike the models
 * around it, it carries no Jackson annotation.
 */
package cn.raltetix.app.net.model;

public class SyncData {

    private String uuid;
    private String time;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
