/*
 * Gson model of one ledger transaction from a JSON response, mapping snake_case keys onto private
 * fields through SerializedName. Amounts such as credit, paid and the totals arrive as strings,
 * while netBalance is parsed as an Integer. There are no setters, so Gson fills the fields
 * reflectively. Six getters read values back, and toString prints most of the rest.
 */
package app.net.model.ledger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class LedgerEntry implements Serializable {

    /**
     * A fixed value keeps Java-serialized instances readable, and changing it makes earlier
     * serialized forms fail to load.
     */
    private final static long serialVersionUID = -4276459102154761453L;

    @SerializedName("id")
    private String entryId;

    @SerializedName("merchant_id")
    private String merchantId;

    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("category_id")
    private String categoryId;

    @SerializedName("credit")
    private String credit;

    @SerializedName("paid")
    private String paid;

    @SerializedName("description")
    private String description;

    @SerializedName("photo")
    private String photo;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("attachment")
    private String attachment;

    @SerializedName("customer_name")
    private String customerName;

    @SerializedName("total_credit")
    private String totalCredit;

    @SerializedName("total_paid")
    private String totalPaid;

    @SerializedName("transaction_type")
    private String transactionType;

    /**
     * net_balance is read as an integer here, so a JSON value with a fractional part fails
     * parsing. The other amounts in this class stay text.
     */
    @SerializedName("net_balance")
    private Integer netBalance;

    @SerializedName("label")
    private String label;

    @SerializedName("time")
    private String time;

    @SerializedName("date")
    private String date;

    @SerializedName("category_name")
    private String categoryName;

    /**
     * The value is returned as received, so converting it to a number is left to the caller, and a
     * missing key gives null.
     */
    public String getCredit() {
        return this.credit;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public String getDate() {
        return this.date;
    }

    public String getPaid() {
        return this.paid;
    }

    public String getTime() {
        return this.time;
    }

    public String getTransactionType() {
        return this.transactionType;
    }

    @Override
    public String toString() {
        // Labels follow the Java field names, except that entryId is printed as id. categoryName
        // is not included.
        return new ToStringBuilder(this).append("id", entryId).append("merchantId", merchantId)
            .append("customerId", customerId).append("categoryId", categoryId)
            .append("credit", credit).append("paid", paid).append("description", description)
            .append("photo", photo).append("createdAt", createdAt).append("updatedAt", updatedAt)
            .append("attachment", attachment).append("customerName", customerName)
            .append("totalCredit", totalCredit).append("totalPaid", totalPaid)
            .append("transactionType", transactionType).append("netBalance", netBalance)
            .append("label", label).append("time", time).append("date", date).toString();
    }

}
