/*
 * Serializable Gson envelope with a success flag, a message and a UserRecord under "data". Only
 * the record is exposed, and toString embeds the record's own ToStringBuilder text.
 */
package app.model.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class UserRecordResponse implements Serializable {
    private static final long serialVersionUID =-1574349391552465378L;
    @SerializedName("success")
    private Boolean success;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private UserRecord data;

    /**
     * Null when the JSON has no "data" key or it holds null, so callers must check before reading
     * the record.
     */
    public UserRecord getData() {
        return data;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("success", success).append("msg", msg).append("data", data).toString();
    }
}
