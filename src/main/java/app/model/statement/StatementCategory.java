/*
 * Describes one category listed in a StatementResponse, with an Integer id and a name; status and
 * created_at are parsed but have no getters.
 */
package app.model.statement;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class StatementCategory implements Serializable
{

    /**
     * StatementTransaction carries only a category name, not an id, so linking a row to one of
     * these objects has to match on getName.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("status")
    private Integer status;
    @SerializedName("created_at")
    private String createdAt;
    private final static long serialVersionUID = -4238623956028947960L;

    public Integer getId()
    {
        return id;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append("id", id).append("name", name).append("status", status).append("createdAt", createdAt).toString();
    }

}
