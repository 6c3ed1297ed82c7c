/*
 * Models a customer statement reply as Gson parses it: the "customer" object, a "statement"
 * summary of totals, the "data" list of per-day transaction groups and a "categories" list, plus a
 * success flag and "msg". Callers reach single transactions by going through getData and then each
 * DailyStatement's getTransactions.
 */
package app.model.statement;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class StatementResponse implements Serializable
{

    @SerializedName("success")
    private Boolean success;
    @SerializedName("msg")
    private String message;
    @SerializedName("customer")
    private Customer customer;
    @SerializedName("statement")
    private StatementSummary statement;
    /**
     * Both lists start null and stay so when their keys are absent.
     */
    @SerializedName("data")
    private List<DailyStatement> data = null;
    @SerializedName("categories")
    private List<StatementCategory> categories = null;
    private final static long serialVersionUID = 2760500903726135960L;

    public List<StatementCategory> getCategories()
    {
        return categories;
    }


    public Customer getCustomer()
    {
        return customer;
    }

    public List<DailyStatement> getData()
    {
        return data;
    }


    public StatementSummary getStatement()
    {
        return statement;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append("success", success).append("msg", message).append("customer", customer).append("data", data).toString();
    }

}
