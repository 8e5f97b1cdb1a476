/*
 * Extracts one string value by key from a JSON object held in text.
 */
package com.melsafen.skxcpt.model.impl;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpModelGetData {

    public HttpModelGetInfo mHttpModelGetInfo = new HttpModelGetInfo();

    public String getResultString(String getResult, String key) {
        String resultString = "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(getResult);
            if (jsonObject != null)
                resultString = jsonObject.getString(key);
        } catch (JSONException e) {
            // Malformed JSON or a missing key both land here, leaving "" as the result, so callers
            // cannot tell them from a stored empty string.
            e.printStackTrace();
        }
        return resultString;
    }
}
