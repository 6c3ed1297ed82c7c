package app.model.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Envelope for the login call: success flag, message and the user under "data". Serializing it
 * also serializes UserProfile, which must stay Serializable.
 */
public class ProfileResponse implements Serializable {
    private static final long serialVersionUID=3890873959286788394L;
    @SerializedName("success")
    private Boolean success;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private UserProfile data;

    /**
     * Null when the reply has no "data" key.
     */
    public UserProfile getData() {
        return data;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("success", success).append("msg", msg).append("data", data).toString();
    }
}
