/*
 * Groups LedgerEntry records under one "date" string, as Gson parses them from a ledger reply;
 * LedgerResponse holds a list of these groups.
 */
package app.model.ledger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class DailyLedger implements Serializable
{

    @SerializedName("date")
    private String date;
    /**
     * The JSON key is the singular "transaction" even though it holds an array; when that key is
     * absent, the list stays null rather than empty.
     */
    @SerializedName("transaction")
    private List<LedgerEntry> transactions = null;
    private final static long serialVersionUID = -6355834441590724623L;

    public String getDate()
    {
        return date;
    }

    public List<LedgerEntry> getTransactions()
    {
        return transactions;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append("date", date).append("transaction", transactions).toString();
    }

}
