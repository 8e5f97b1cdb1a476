/* Stand-in for the date picker callback com.limxing.library.d (library not served): the confirmed
 * date as text. */
package com.limxing.library;

public interface d {
    void result(String data);
}
