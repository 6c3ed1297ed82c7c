/*
 * Gson envelope whose "data" key binds to a plain String; only that value is readable through a
 * getter.
 */
package app.model.response;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    @SerializedName("success")
    private Boolean success;

    @SerializedName("msg")
    private String msg;


    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }
}
