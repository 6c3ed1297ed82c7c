/*
 * Represents one row of a DailyLedger, which Gson fills from the snake_case keys named in each
 * SerializedName. Amounts such as credit, paid and net balance arrive as strings and are handed
 * out unparsed. The getters expose only the customer id and name, label, net balance, photo and
 * time; the other fields show up only in toString.
 */
package app.model.ledger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class LedgerEntry implements Serializable
{

    @SerializedName("id")
    private String id;
    @SerializedName("merchant_id")
    private Integer merchantId;
    @SerializedName("customer_id")
    private Integer customerId;
    /**
     * credit, paid and the totals below are kept as the exact text the server sent, so any
     * arithmetic on them needs a parse step in the caller.
     */
    @SerializedName("credit")
    private String credit;
    @SerializedName("paid")
    private String paid;
    @SerializedName("description")
    private String description;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("customer_name")
    private String customerName;
    @SerializedName("total_credit")
    private String totalCredit;
    @SerializedName("total_paid")
    private String totalPaid;
    @SerializedName("net_balance")
    private String netBalance;
    @SerializedName("label")
    private String label;
    @SerializedName("time")
    private String time;
    @SerializedName("photo")
    private String photo;
    /**
     * Changing this value makes LedgerEntry objects serialized earlier fail to deserialize with an
     * InvalidClassException.
     */
    private final static long serialVersionUID = 1746767638400636606L;

    public Integer getCustomerId()
    {
        return customerId;
    }


    public String getCustomerName()
    {
        return customerName;
    }


    public String getLabel()
    {
        return label;
    }


    public String getNetBalance()
    {
        return netBalance;
    }

    public String getPhoto()
    {
        return photo;
    }


    public String getTime()
    {
        return time;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append("id", id).append("merchantId", merchantId).append("customerId", customerId).append("credit", credit).append("paid", paid).append("description", description).append("createdAt", createdAt).append("updatedAt", updatedAt).append("customerName", customerName).append("totalCredit", totalCredit).append("totalPaid", totalPaid).append("netBalance", netBalance).append("label", label).toString();
    }
}
