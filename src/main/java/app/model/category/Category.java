package app.model.category;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The type Category.
 */
public class Category implements Serializable
{

    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("status")
    private Integer status;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * type is parsed and has a getter but is not printed by toString.
     */
    @SerializedName("type")
    private String type;
    /**
     * Changing this breaks reading back previously serialized categories.
     */
    private final static long serialVersionUID = 5653765950715722789L;

    /**
     * Gets id.
     *
     * @return the id
     */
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

    /**
     * Gets type.
     *
     * @return the type
     */
    public String getType()
    {
        return type;
    }

    /**
     * Sets name.
     *
     * @param name the name
     */
    public void setName(String name)
    {
        // name is the only field with a setter; the rest are set only when Gson parses.
        this.name = name;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append("id", id).append("name", name).append("status", status).append("createdAt", createdAt).toString();
    }
}
