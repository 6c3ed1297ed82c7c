/*
 * Gson model of one next_arr item, with a total and a next id that are both nullable Integers.
 * Only the next id has a getter.
 */
package app.net.model.ledger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class PagingInfo implements Serializable {

    private final static long serialVersionUID = 2169478731284021736L;

    @SerializedName("total")
    private Integer total;

    @SerializedName("next_id")
    private Integer nextId;

    /**
     * Null when next_id is missing from the JSON.
     */
    public Integer getNextId() {
        return this.nextId;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("total", total).append("nextId", nextId).toString();
    }

}
