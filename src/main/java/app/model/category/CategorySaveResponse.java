/*
 * Gson model of the category save reply, mapping the success, msg and data keys through
 * SerializedName; only data has a getter.
 */
package app.model.category;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class CategorySaveResponse implements Serializable {

    /**
     * A fixed id keeps Java serialization of stored instances working while the fields stay
     * compatible.
     */
    private final static long serialVersionUID = -7990984589669702001L;

    @SerializedName("success")
    private Boolean success;

    @SerializedName("msg")
    private String message;

    /**
     * The payload is a Category, not a User, and it must itself be Serializable for this class to
     * serialize.
     */
    @SerializedName("data")
    private Category data;

    public Category getData() {
        return this.data;
    }

    @Override
    public String toString() {
        // The labels use the JSON keys, so message prints as msg.
        return new ToStringBuilder(this).append("success", success).append("msg", message).append("data", data).toString();
    }

}
