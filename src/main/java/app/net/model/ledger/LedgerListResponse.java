/*
 * Gson model of a ledger list response. It holds a success flag and message, the page of
 * LedgerEntry items under data, summary counts and totals as strings, and paging data under
 * next_arr. Getters expose the entries, the summaries and the paging list. success, msg and
 * records appear only in toString.
 */
package app.net.model.ledger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class LedgerListResponse implements Serializable {

    private final static long serialVersionUID = 1940360262978185942L;

    @SerializedName("success")
    private Boolean success;

    @SerializedName("msg")
    private String message;

    @SerializedName("records")
    private Integer records;

    @SerializedName("data")
    private List<LedgerEntry> entries = null;

    @SerializedName("reminder_status")
    private String reminderStatus;

    @SerializedName("customers")
    private String customers;

    @SerializedName("count_paid")
    private String countPaid;

    @SerializedName("count_credit")
    private String countCredit;

    @SerializedName("total_paid")
    private String totalPaid;

    @SerializedName("total_credit")
    private String totalCredit;

    /**
     * Here net_balance is read as a string, unlike the Integer field with the same key in
     * LedgerEntry.
     */
    @SerializedName("net_balance")
    private String netBalance;

    @SerializedName("label")
    private String label;

    @SerializedName("next_arr")
    private List<PagingInfo> nextArr = null;

    public String getCountCredit() {
        return this.countCredit;
    }

    public String getCountPaid() {
        return this.countPaid;
    }

    public String getCustomers() {
        return this.customers;
    }

    /**
     * Returns the deserialized list itself, so a change made by one caller is seen by every holder
     * of this response.
     */
    public List<LedgerEntry> getEntries() {
        return this.entries;
    }

    public String getLabel() {
        return this.label;
    }

    public String getNetBalance() {
        return this.netBalance;
    }

    public List<PagingInfo> getNextArr() {
        // Null when next_arr is absent or null, just like entries.
        return this.nextArr;
    }

    public String getReminderStatus() {
        return this.reminderStatus;
    }

    public String getTotalCredit() {
        return this.totalCredit;
    }

    public String getTotalPaid() {
        return this.totalPaid;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("success", success).append("msg", message)
            .append("records", records).append("data", entries)
            .append("reminderStatus", reminderStatus).append("customers", customers)
            .append("countPaid", countPaid).append("countCredit", countCredit)
            .append("totalPaid", totalPaid).append("totalCredit", totalCredit)
            .append("netBalance", netBalance).append("label", label).append("nextArr", nextArr)
            .toString();
    }

}
