/*
 * Carries the statement-wide totals from the "statement" object of a StatementResponse: total
 * credit, total paid, net balance and a label, all as strings.
 */
package app.model.statement;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class StatementSummary implements Serializable
{

    @SerializedName("total_credit")
    private String totalCredit;
    @SerializedName("total_paid")
    private String totalPaid;
    /**
     * Only netBalance and label have getters. The balance stays as the text that was sent, so it
     * can be displayed directly, but arithmetic needs a parse first.
     */
    @SerializedName("net_balance")
    private String netBalance;
    @SerializedName("label")
    private String label;
    private final static long serialVersionUID = -3807517972098277490L;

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

    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append("totalCredit", totalCredit).append("totalPaid", totalPaid).append("netBalance", netBalance).append("label", label).toString();
    }

}
