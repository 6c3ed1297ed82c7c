/*
 * Two static helpers. addParam changes the caller's list and returns a new ApiClient on each call,
 * so the call can chain straight into a request.
 */
package com.shared.common.util;

import android.widget.EditText;

import java.util.List;

import app.api.ApiClient;
import app.api.FormParam;

/**
 * Small helpers of the screens: add the last form param and hand back the client that sends the
 * list, and compare a field's text.
 */
public class CommonUtils {

    public static ApiClient addParam(List<FormParam> params, FormParam param) {
        params.add(param);
        return new ApiClient();
    }

    public static boolean textEquals(EditText editText, String text) {
        // Exact comparison: no trimming, and case matters.
        return editText.getText().toString().equals(text);
    }
}
