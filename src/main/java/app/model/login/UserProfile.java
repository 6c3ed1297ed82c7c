/*
 * Serializable value object for the user returned after login. Gson fills its private fields by
 * reflection, and callers read the id, contact data, photo, OTP and the two setup flags through
 * getters. ProfileResponse carries it under "data" and includes its toString output in its own.
 */
package app.model.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Gson model of the user returned by the login call. Each field is bound by its SerializedName
 * key, so a Java field can be renamed freely, but changing an annotation changes which JSON key is
 * read.
 */
public class UserProfile implements Serializable {
    /**
     * A change to this value makes instances serialized under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID=2992998362787626637L;
    @SerializedName("id")
    private Integer id;
    @SerializedName("parent_user_id")
    private Integer parentUserId;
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
    @SerializedName("is_new_user")
    private Integer isNewUser;
    @SerializedName("set_profile")
    private Integer setProfile;
    @SerializedName("set_password")
    private Integer setPassword;

    public String getEmail() {
        return email;
    }

    public Integer getId() {
        return id;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getOtp() {
        return otp;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Returns the boxed value as Gson left it, which is null when the key was absent; unboxing it
     * to int at a call site would then throw NullPointerException.
     */
    public Integer getSetPassword() {
        return setPassword;
    }

    public Integer getSetProfile() {
        return setProfile;
    }

    @Override
    public String toString() {
        // Appends the fields in declaration order up to isNewUser, so setProfile and setPassword
        // never appear in the output; a new field shows up only once it is appended here.
        return new ToStringBuilder(this).append("id", id).append("parentUserId", parentUserId).append("name", name).append("email", email).append("mobileCode", mobileCode).append("mobileNo", mobileNo).append("photo", photo).append("password", password).append("address", address).append("aboutBusiness", aboutBusiness).append("type", type).append("status", status).append("otp", otp).append("createdAt", createdAt).append("updatedAt", updatedAt).append("isNewUser", isNewUser).toString();
    }
}
