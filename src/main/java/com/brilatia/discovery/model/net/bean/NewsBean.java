package com.brilatia.discovery.model.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A news item: its title, where it leads (destination), a cover picture and the page URL.
 */
public class NewsBean {

    @SerializedName("title")
    private String title;

    @SerializedName("destination")
    private String destination;

    @SerializedName("cover_url")
    private String coverUrl;

    @SerializedName("url")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDestination() {
        return destination;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUrl() {
        return url;
    }
}
