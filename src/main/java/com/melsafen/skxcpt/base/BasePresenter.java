/*
 * Gives presenters a shared check that toasts the given message when a string is null or empty.
 */
package com.melsafen.skxcpt.base;

import android.text.TextUtils;

public abstract class BasePresenter {


    public boolean isEmpty(String s, IBaseView view, String emptyMsg) {
        boolean isEmpty = false;
        if (TextUtils.isEmpty(s)) {
            view.showToast(emptyMsg);
            isEmpty = true;
        }
        return isEmpty;
    }

}
