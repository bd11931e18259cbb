package com.brilatia.discovery.model.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every catalogue answer: whether it succeeded, a message, whether a further page
 * exists, and the payload.
 */
public class ApiResponse<T> {

    @SerializedName("success")
    private Boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("has_more")
    private Boolean hasMore;

    @SerializedName("data")
    private T data;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Boolean hasNextPage() {
        return hasMore;
    }

    public T data() {
        return data;
    }
}
