/*
 * Groups the StatementTransaction rows that share one "date" string inside a StatementResponse, in
 * the same shape as DailyLedger but with the richer statement row type.
 */
package app.model.statement;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class DailyStatement implements Serializable
{

    @SerializedName("date")
    private String date;
    /**
     * Filled from the singular JSON key "transaction"; stays null, not empty, when that key is
     * missing.
     */
    @SerializedName("transaction")
    private List<StatementTransaction> transactions = null;
    private final static long serialVersionUID = -6355834441590724623L;

    public String getDate()
    {
        return date;
    }

    public List<StatementTransaction> getTransactions()
    {
        return transactions;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append("date", date).append("transaction", transactions).toString();
    }

}
