/*
 * Holds a Gson-parsed reply whose "data" array becomes a list of Category objects, next to a
 * success flag and a "msg" text. Only the list has a getter.
 */
package app.model.category;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class CategoryResponse implements Serializable
{

    @SerializedName("success")
    private Boolean success;
    @SerializedName("msg")
    private String message;
    @SerializedName("data")
    private List<Category> data = null;
    private final static long serialVersionUID = -3269986007987939437L;

    public List<Category> getData()
    {
        return data;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append("success", success).append("msg", message).append("data", data).toString();
    }

}
