/*
 * Adapter over the home screen's days. It uses the same item_daily_list row as the statement
 * screen: the date goes in txtdate and that day's customers go in the nested listdaily list. The
 * given list is kept as the same object, and the Context is handed to each nested adapter.
 */
package com.cyromex.client.CreditBi.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.Utils.ListViewUtil;

import app.model.ledger.DailyLedger;
import app.model.ledger.LedgerEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The home list: one row per day, its date above that day's customers, which
 * Account_Userlist_Adapter shows in a fully expanded ListViewUtil.
 */
public class Account_list_Adapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<DailyLedger> items = new ArrayList<>();

    public Account_list_Adapter(Context context, List<DailyLedger> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        // A recycled row keeps its inflated layout. The date and the nested adapter are set again
        // below on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_daily_list, parent, false);
        }
        DailyLedger day = items.get(position);
        ((TextView) convertView.findViewById(R.id.txtdate)).setText(day.getDate());
        // Null transactions become an empty list, so a day with no customers still binds, showing
        // only its date.
        List<LedgerEntry> entries = day.getTransactions() == null ? new ArrayList<LedgerEntry>() : day.getTransactions();
        ((ListViewUtil) convertView.findViewById(R.id.listdaily)).setAdapter(new Account_Userlist_Adapter(context, entries));
        return convertView;
    }
}
