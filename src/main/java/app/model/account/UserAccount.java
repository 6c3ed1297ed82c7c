/*
 * Gson binding for a user object: each private field takes the JSON value under its SerializedName
 * key. A key missing from the JSON leaves its field null, because every field is a boxed type or a
 * String. Only the OTP has a getter; Gson fills the other fields by reflection, and this class
 * never reads them.
 */
package app.model.account;

import com.google.gson.annotations.SerializedName;

public class UserAccount {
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
    @SerializedName("m_password")
    private String mPassword;
    @SerializedName("address")
    private String address;
    @SerializedName("about_business")
    private String aboutBusiness;
    @SerializedName("type")
    private String type;
    @SerializedName("status")
    private Integer status;
    @SerializedName("reminder_status")
    private Integer reminderStatus;
    @SerializedName("otp")
    private String otp;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * Typed as String, so Gson expects a JSON primitive under this key; a JSON array or object
     * here makes the whole parse throw.
     */
    @SerializedName("not_used_category_ids")
    private String notUsedCategoryIds;
    @SerializedName("is_new_user")
    private Integer isNewUser;
    @SerializedName("set_profile")
    private Integer setProfile;
    @SerializedName("set_password")
    private Integer setPassword;

    public String getOtp() {
        return otp;
    }

}
