package com.brilatia.discovery.model.net.bean;

import android.content.Context;

import com.brilatia.discovery.R;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns any Throwable from a request into an ApiException whose displayMessage is a string
 * resource chosen by its code.
 */
public final class ApiExceptionMapper {

    private ApiExceptionMapper() {
    }

    /**
     * An ApiException keeps its code and gets a message only if it has none yet.
     */
    public static ApiException map(Context context, Throwable throwable) {
        ApiException apiException;
        if (throwable instanceof ApiException) {
            apiException = (ApiException) throwable;
        } else if (throwable instanceof HttpException) {
            apiException = new ApiException(throwable, ApiException.HTTP_ERROR);
        } else if (throwable instanceof IOException) {
            apiException = new ApiException(throwable, ApiException.NETWORK_ERROR);
        } else {
            apiException = new ApiException(throwable, ApiException.UNKNOWN);
        }
        if (apiException.getDisplayMessage() == null) {
            apiException.setDisplayMessage(context.getString(messageRes(apiException.getCode())));
        }
        return apiException;
    }

    private static int messageRes(int code) {
        switch (code) {
            case ApiException.RESPONSE_FAILED:
                return R.string.api_error_response;
            case ApiException.NETWORK_ERROR:
                return R.string.api_error_network;
            case ApiException.HTTP_ERROR:
                return R.string.api_error_http;
            default:
                return R.string.api_error_unknown;
        }
    }
}
