/*
 * Wraps the profile reply: Gson maps "data" to a single UserProfile, not a list, next to a success
 * flag and "msg" text. getData yields null when the reply carries no "data" object.
 */
package app.model.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ProfileResponse implements Serializable
{

    @SerializedName("success")
    private Boolean success;
    @SerializedName("msg")
    private String message;
    @SerializedName("data")
    private UserProfile data;
    private final static long serialVersionUID = 8666992480333630855L;

    public UserProfile getData()
    {
        return data;
    }


    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append("success", success).append("msg", message).append("data", data).toString();
    }

}
