/*
 * Wraps a ledger reply: Gson fills a success flag, a "msg" text and a "data" array of DailyLedger
 * groups, each holding that day's LedgerEntry rows. Only the list has a getter.
 */
package app.model.ledger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The type Ledger response.
 */
public class LedgerResponse implements Serializable
{

    @SerializedName("success")
    private Boolean success;
    @SerializedName("msg")
    private String message;
    @SerializedName("data")
    private List<DailyLedger> data = null;

    private final static long serialVersionUID = -5433297533962962247L;

    /**
     * Gets data.
     *
     * @return the data
     */
    public List<DailyLedger> getData()
    {
        // Returns the field itself, so changes made to the list show in this response.
        return data;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append("success", success).append("msg", message).append("data", data).toString();
    }
}
