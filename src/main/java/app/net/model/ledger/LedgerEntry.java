package app.net.model.ledger;

import g.j.e.u.b;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class LedgerEntry implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private final static long serialVersionUID = -4276459102154761453L;

    @b("id")
    private String entryId;

    @b("merchant_id")
    private String merchantId;

    @b("customer_id")
    private String customerId;

    @b("category_id")
    private String categoryId;

    /**
     * Amounts such as credit, paid and the totals are strings while netBalance is an Integer.
     * Getters hand back the raw values, which are null if unset.
     */
    @b("credit")
    private String credit;

    @b("paid")
    private String paid;

    @b("description")
    private String description;

    @b("photo")
    private String photo;

    @b("created_at")
    private String createdAt;

    @b("updated_at")
    private String updatedAt;

    @b("attachment")
    private String attachment;

    @b("customer_name")
    private String customerName;

    @b("total_credit")
    private String totalCredit;

    @b("total_paid")
    private String totalPaid;

    @b("transaction_type")
    private String transactionType;

    @b("net_balance")
    private Integer netBalance;

    @b("label")
    private String label;

    @b("time")
    private String time;

    @b("date")
    private String date;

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

    /**
     * Labels match the field names except id, which stands for entryId.
     */
    @Override
    public String toString() {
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
