/*
 * Gson model of a user profile that maps snake_case JSON keys onto private fields. The id, parent
 * id and status are numbers, and the other fields are strings. Only the id and the name have
 * getters, and the other fields are reached only through toString.
 */
package app.net.model.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class User implements Serializable {

    private final static long serialVersionUID = 2880779988854224960L;

    @SerializedName("id")
    private Integer userId;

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

    public Integer getUserId() {
        return this.userId;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        // Renders all fifteen fields under camelCase labels, with userId printed as id.
        return new ToStringBuilder(this).append("id", userId).append("parentUserId", parentUserId)
            .append("name", name).append("email", email).append("mobileCode", mobileCode)
            .append("mobileNo", mobileNo).append("photo", photo).append("password", password)
            .append("address", address).append("aboutBusiness", aboutBusiness)
            .append("type", type).append("status", status).append("otp", otp)
            .append("createdAt", createdAt).append("updatedAt", updatedAt).toString();
    }

}
