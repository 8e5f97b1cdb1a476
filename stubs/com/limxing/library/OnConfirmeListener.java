/* Stand-in for the date picker callback com.limxing.library.OnConfirmeListener (library not served):
 * the confirmed date as text. */
package com.limxing.library;

public interface OnConfirmeListener {
    void result(String data);
}
