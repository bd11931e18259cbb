package com.brilatia.discovery.model.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One suggestion while typing. The keyword is both what is shown and what is searched.
 */
public class SearchSuggestion {

    @SerializedName("keyword")
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
