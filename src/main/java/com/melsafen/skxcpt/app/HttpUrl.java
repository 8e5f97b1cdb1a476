/*
 * Collects request address constants; the login path is the module prefix plus its own suffix.
 */
package com.melsafen.skxcpt.app;

public class HttpUrl {
    public static final String DomainAddress = "";
    public static final String Module = "";
    //Login
    public static final String Login = Module + "";
}
