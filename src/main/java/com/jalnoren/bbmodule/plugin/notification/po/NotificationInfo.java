/*
 * Plain data holder for one notification the manager server sends: a title, intro text, a link, a
 * type string, and the key and name of the app it concerns, each read and written through its own
 * getter and setter.
 */
package com.jalnoren.bbmodule.plugin.notification.po;

/**
 * 通知信息（由管理服务器下发）
 */
public class NotificationInfo {

    private String title;
    private String intro;
    private String link;
    private String type;
    /**
     * Same names as the appKey and appName extras that ClickService reads for a download.
     */
    private String appKey;
    private String appName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
