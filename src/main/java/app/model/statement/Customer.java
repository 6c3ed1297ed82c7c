/*
 * Describes the customer a statement belongs to, read by Gson from the "customer" object of a
 * StatementResponse. It uses the same JSON keys as UserProfile but types id, parent_user_id and
 * status as Integer. Getters cover the id, name, photo and the two phone parts; the remaining
 * fields appear only in toString.
 */
package app.model.statement;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The type Customer.
 */
public class Customer implements Serializable
{

    /**
     * id is a nullable Integer, so comparing it with StatementTransaction.getCustomerId should use
     * equals, because == on boxed Integers compares references outside the small cached range.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("parent_user_id")
    private Integer parentUserId;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    /**
     * The phone number is split into mobileCode and mobileNo, both kept as text. Callers that need
     * one full number have to join the two themselves, and either part may be null if its key is
     * missing.
     */
    @SerializedName("mobile_code")
    private String mobileCode;
    @SerializedName("mobile_no")
    private String mobileNo;
    @SerializedName("photo")
    private String photo;
    @SerializedName("password")
    private String password;
    @SerializedName("address")
    private String address;
    @SerializedName("about_business")
    private String aboutBusiness;
    @SerializedName("type")
    private String type;
    @SerializedName("status")
    private Integer status;
    @SerializedName("otp")
    private String otp;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    private final static long serialVersionUID = 8955986716023663849L;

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
     * Gets mobile code.
     *
     * @return the mobile code
     */
    public String getMobileCode()
    {
        return mobileCode;
    }

    /**
     * Gets mobile no.
     *
     * @return the mobile no
     */
    public String getMobileNo()
    {
        return mobileNo;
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
     * Gets photo.
     *
     * @return the photo
     */
    public String getPhoto()
    {
        return photo;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append("id", id).append("parentUserId", parentUserId).append("name", name).append("email", email).append("mobileCode", mobileCode).append("mobileNo", mobileNo).append("photo", photo).append("password", password).append("address", address).append("aboutBusiness", aboutBusiness).append("type", type).append("status", status).append("otp", otp).append("createdAt", createdAt).append("updatedAt", updatedAt).toString();
    }

}
