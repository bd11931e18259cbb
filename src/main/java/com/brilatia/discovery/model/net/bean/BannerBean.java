package com.brilatia.discovery.model.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A recommend banner: the app it shows and its label.
 */
public class BannerBean {

    @SerializedName("app_info")
    private AppInfoBean appInfo;

    @SerializedName("type")
    private String type;

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public String getType() {
        return type;
    }
}
