/*
 * Declares no members of its own; it behaves exactly as BaseRequest.
 */
package com.melsafen.skxcpt.base;

public class BaseRequestHeader extends BaseRequest {
}
