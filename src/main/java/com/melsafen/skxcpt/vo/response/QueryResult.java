package com.melsafen.skxcpt.vo.response;

/**
 * Reply of the phone-number attribution query: resultcode 200 means success, reason is the message.
 */
public class QueryResult {
    public int resultcode;
    public String reason;
}
