/*
 * Defines integer result codes: 1 for success, -1 for parse errors, -2 for other failures.
 */
package com.melsafen.skxcpt.app;

public class HttpStatus {
	public static final int PARSEERROR = -1;
	public static final int SUCCESS = 1;
	public static final int FAILURE = -2;
}
