/*
 * Gson envelope for a user call, holding a success flag, a message and the User under data. Only
 * data has a getter, and it returns null when the key is missing.
 */
package app.net.model.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class UserResponse implements Serializable {

    private final static long serialVersionUID = 4139276727630817871L;

    @SerializedName("success")
    private Boolean success;

    @SerializedName("msg")
    private String message;

    @SerializedName("data")
    private User data;

    public User getData() {
        return this.data;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("success", success).append("msg", message).append("data", data).toString();
    }

}
