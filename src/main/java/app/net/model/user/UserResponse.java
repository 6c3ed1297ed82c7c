package app.net.model.user;

import g.j.e.u.b;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class UserResponse implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private final static long serialVersionUID = 4139276727630817871L;

    @b("success")
    private Boolean success;

    @b("msg")
    private String message;

    @b("data")
    private User data;

    public User getData() {
        return this.data;
    }

    @Override
    public String toString() {
        // Labels follow the annotation names, so msg appears rather than message.
        return new ToStringBuilder(this).append("success", success).append("msg", message).append("data", data).toString();
    }

}
