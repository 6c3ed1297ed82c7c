/*
 * Adapter over the statement days. Each row uses the item_daily_list layout, with the date in
 * txtdate and that day's entries in the nested listdaily list. The list passed in is kept as the
 * same object. The ChatActivity is passed on to each nested adapter, so an entry row can reach the
 * screen.
 */
package com.cyromex.client.CreditBi.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.ChatActivity;
import com.cyromex.client.CreditBi.Utils.ListViewUtil;

import app.model.statement.DailyStatement;
import app.model.statement.StatementTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * One customer's ledger: one row per day, its date above that day's credits and payments, which
 * Account_Transaction_Adapter shows in a fully expanded ListViewUtil.
 */
public class Account_chat_Adapter extends BaseAdapter {

    public ChatActivity activity;
    public LayoutInflater inflater;
    public List<DailyStatement> items = new ArrayList<>();

    public Account_chat_Adapter(ChatActivity activity, List<DailyStatement> items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. A reused view keeps its layout, and the date and the nested adapter
        // are both set again below, so no data from an earlier day stays in the row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_daily_list, parent, false);
        }
        DailyStatement day = items.get(position);
        ((TextView) convertView.findViewById(R.id.txtdate)).setText(day.getDate());
        // A day whose transactions are null gets an empty list, so the nested adapter always has a
        // list to count.
        List<StatementTransaction> entries = day.getTransactions() == null ? new ArrayList<StatementTransaction>() : day.getTransactions();
        ((ListViewUtil) convertView.findViewById(R.id.listdaily)).setAdapter(new Account_Transaction_Adapter(activity, entries));
        return convertView;
    }
}
