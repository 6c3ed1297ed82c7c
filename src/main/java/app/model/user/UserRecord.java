/*
 * Serializable Gson model of a user in which every field is a String, numeric-looking ones such as
 * id and status included, so Gson stores JSON numbers under those keys as their text. Only email,
 * name and photo have getters. toString lists every field, and UserRecordResponse nests this
 * record under "data".
 */
package app.model.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class UserRecord implements Serializable {
    /**
     * A change to this value makes instances serialized under the old value fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID =-6463328261649587868L;
    /**
     * A String here, unlike the Integer id in UserAccount and UserProfile, so code comparing ids
     * across these models must convert one side.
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
    @SerializedName("m_password")
    private String mPassword;
    @SerializedName("address")
    private String address;
    @SerializedName("about_business")
    private String aboutBusiness;
    @SerializedName("type")
    private String type;
    @SerializedName("status")
    private String status;
    @SerializedName("reminder_status")
    private String reminderStatus;
    @SerializedName("otp")
    private String otp;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("not_used_category_ids")
    private String notUsedCategoryIds;

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }


    public String getPhoto() {
        return photo;
    }

    @Override
    public String toString() {
        // Appends all eighteen fields in declaration order; any field added to the class must also
        // be appended here to appear in the output.
        return new ToStringBuilder(this).append("id", id).append("parentUserId", parentUserId).append("name", name).append("email", email).append("mobileCode", mobileCode).append("mobileNo", mobileNo).append("photo", photo).append("password", password).append("mPassword", mPassword).append("address", address).append("aboutBusiness", aboutBusiness).append("type", type).append("status", status).append("reminderStatus", reminderStatus).append("otp", otp).append("createdAt", createdAt).append("updatedAt", updatedAt).append("notUsedCategoryIds", notUsedCategoryIds).toString();
    }

}
