/*
 * Holds one user's account record as Gson reads it from the "data" object of a profile reply, with
 * the snake_case JSON keys mapped to camelCase fields. Ids, the parent user id and the timestamps
 * are all kept as strings, and status is the only Integer. Only email, name and photo have
 * getters; every other field is reachable only through toString.
 */
package app.model.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class UserProfile implements Serializable
{


    /**
     * id and parentUserId are Strings here, while Customer in the statement package declares the
     * same keys as Integer, so values from the two classes cannot be compared without converting
     * one side.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("parent_user_id")
    private String parentUserId;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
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
    private final static long serialVersionUID = 4011421533657955894L;

    /**
     * Gets email.
     *
     * @return the email
     */
    public String getEmail()
    {
        return email;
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
