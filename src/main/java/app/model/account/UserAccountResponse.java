/*
 * Gson envelope holding a success flag, a message and the user under "data". Because it extends
 * UserAccount, Gson also binds that class's keys at the top level.
 */
package app.model.account;

import com.google.gson.annotations.SerializedName;

public class UserAccountResponse extends UserAccount {
    @SerializedName("success")
    private Boolean success;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private UserAccount data;

    public UserAccount getData() {
        return data;
    }

}
