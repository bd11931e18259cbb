package com.brilatia.discovery.model.net.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What the app page shows beyond the list row: texts, version, update time, size, where the app
 * comes from, and the screenshot URLs.
 */
public class AppDetail {

    @SerializedName("description")
    private String description;

    @SerializedName("what_new")
    private String whatNew;

    @SerializedName("version")
    private String version;

    /**
     * Like 2026-11-02T10:15:00.000Z.
     */
    @SerializedName("update_time")
    private String updateTime;

    @SerializedName("size")
    private Size size;

    @SerializedName("source")
    private Source source;

    @SerializedName("screenshots")
    private List<String> screenshots;

    public String getDescription() {
        return description;
    }

    public String getWhatNew() {
        return whatNew;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Size getSize() {
        return size;
    }

    public Source getSource() {
        return source;
    }

    public List<String> getScreenshots() {
        return screenshots;
    }

    public static class Size {

        @SerializedName("bytes")
        private long bytes;

        public long getBytes() {
            return bytes;
        }
    }

    /**
     * sourceKey names the store (google_play opens the market); name is its label.
     */
    public static class Source {

        @SerializedName("name")
        private String name;

        @SerializedName("source_key")
        private String sourceKey;

        public String getName() {
            return name;
        }

        public String getSourceKey() {
            return sourceKey;
        }
    }
}
