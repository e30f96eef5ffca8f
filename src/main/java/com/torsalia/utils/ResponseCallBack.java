package com.torsalia.utils;

/**
 * Receives the stages of one HttpRequest call; reqTag is the tag the request was sent with.
 */
public interface ResponseCallBack {
    void start(String reqTag);

    void success(int respCode, String respMsg, String respData, String reqTag);

    void fail(String msg, String reqTag);
}
