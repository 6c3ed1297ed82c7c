/*
 * Represents one entry of a DailyStatement as Gson builds it from the "transaction" array, with
 * each field bound to the snake_case key in its SerializedName. Money values (credit, paid,
 * totals, net balance) and all dates and times are strings, so the server's text passes through
 * unchanged. Unlike LedgerEntry, it also carries a transaction type, an attachment, its own date
 * and a category name. Getters expose most fields; merchantId, the timestamps, photo and the
 * totals are visible only through toString.
 */
package app.model.statement;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class StatementTransaction implements Serializable
{

    /**
     * The id is an Integer here but a String in LedgerEntry, so code that moves rows between the
     * two models must convert it.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("merchant_id")
    private Integer merchantId;
    @SerializedName("customer_id")
    private Integer customerId;
    /**
     * credit and paid are separate text fields. getCredit and getPaid return them as sent, and
     * either may be null when the JSON omits it.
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
    @SerializedName("photo")
    private String photo;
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
    /**
     * transactionType is free text from the server. This class defines no set of allowed values,
     * so callers that branch on it must handle strings they do not expect.
     */
    @SerializedName("transaction_type")
    private String transactionType;
    @SerializedName("attachment")
    private String attachment;
    @SerializedName("date")
    private String date;
    @SerializedName("category_name")
    private String categoryName;
    private final static long serialVersionUID = -4807818613960576752L;

    /**
     * Gets attachment.
     *
     * @return the attachment
     */
    public String getAttachment()
    {
        return attachment;
    }


    /**
     * Gets category name.
     *
     * @return the category name
     */
    public String getCategoryName()
    {
        return categoryName;
    }

    /**
     * Gets credit.
     *
     * @return the credit
     */
    public String getCredit()
    {
        return credit;
    }

    /**
     * Gets customer id.
     *
     * @return the customer id
     */
    public Integer getCustomerId()
    {
        return customerId;
    }


    /**
     * Gets customer name.
     *
     * @return the customer name
     */
    public String getCustomerName()
    {
        return customerName;
    }

    public String getDate()
    {
        return date;
    }

    /**
     * Gets description.
     *
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }

    public Integer getId()
    {
        return id;
    }


    public String getLabel()
    {
        return label;
    }

    /**
     * Gets net balance.
     *
     * @return the net balance
     */
    public String getNetBalance()
    {
        return netBalance;
    }

    /**
     * Gets paid.
     *
     * @return the paid
     */
    public String getPaid()
    {
        return paid;
    }

    public String getTime()
    {
        return time;
    }

    public String getTransactionType()
    {
        return transactionType;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append("id", id).append("merchantId", merchantId).append("customerId", customerId).append("credit", credit).append("paid", paid).append("description", description).append("createdAt", createdAt).append("updatedAt", updatedAt).append("photo", photo).append("customerName", customerName).append("totalCredit", totalCredit).append("totalPaid", totalPaid).append("netBalance", netBalance).append("label", label).append("time", time).toString();
    }

}
