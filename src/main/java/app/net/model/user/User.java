package app.net.model.user;

import g.j.e.u.b;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class User implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private final static long serialVersionUID = 2880779988854224960L;

    /**
     * Integer fields stay null when unset, so unboxing one, for example the value of getUserId
     * into an int, throws NullPointerException.
     */
    @b("id")
    private Integer userId;

    @b("parent_user_id")
    private Integer parentUserId;

    @b("name")
    private String name;

    @b("email")
    private String email;

    @b("mobile_code")
    private String mobileCode;

    @b("mobile_no")
    private String mobileNo;

    @b("photo")
    private String photo;

    @b("password")
    private String password;

    @b("address")
    private String address;

    @b("about_business")
    private String aboutBusiness;

    @b("type")
    private String type;

    @b("status")
    private Integer status;

    @b("otp")
    private String otp;

    @b("created_at")
    private String createdAt;

    @b("updated_at")
    private String updatedAt;

    public Integer getUserId() {
        return this.userId;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        // Labels match the field names except id, which stands for userId.
        return new ToStringBuilder(this).append("id", userId).append("parentUserId", parentUserId)
            .append("name", name).append("email", email).append("mobileCode", mobileCode)
            .append("mobileNo", mobileNo).append("photo", photo).append("password", password)
            .append("address", address).append("aboutBusiness", aboutBusiness)
            .append("type", type).append("status", status).append("otp", otp)
            .append("createdAt", createdAt).append("updatedAt", updatedAt).toString();
    }

}
