package com.brilatia.discovery.model.net.bean;

/**
 * A failed request: the cause, a code (one of the constants below) and the message to show.
 */
public class ApiException extends Exception {

    /**
     * The response arrived but says it failed.
     */
    public static final int RESPONSE_FAILED = 1001;

    /**
     * No answer: the server could not be reached or the connection broke.
     */
    public static final int NETWORK_ERROR = 1002;

    /**
     * The server answered with an HTTP error status.
     */
    public static final int HTTP_ERROR = 1003;

    public static final int UNKNOWN = 1004;

    private final int code;

    private String displayMessage;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
