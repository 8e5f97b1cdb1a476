/*
 * Declares a login call whose reply reaches the caller through a JSON listener, already parsed.
 */
package com.melsafen.skxcpt.model.interfaces;

import com.melsafen.skxcpt.net.JsonTransactionListener;
import com.melsafen.skxcpt.vo.request.LoginRequest;

public interface IUserModel {

    void login(LoginRequest request, JsonTransactionListener listener);
}
