/*
 * Shows LedgerEntry items in item_statement rows, each displaying either a credit block or a paid
 * block depending on the entry's transaction type. getView reuses recycled rows through the
 * ViewHolder stored in the row's tag. It fills one block, hides the other and wires the visible
 * block's container to open Transactiondetail. The adapter reads the caller's list itself, so
 * edits to that list appear when rows are next bound.
 */
package com.cyromex.client.CreditBi.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.Transactiondetail;

import app.util.AppUtils;
import app.net.model.ledger.LedgerEntry;
import app.model.statement.StatementTransaction;

import java.util.ArrayList;
import java.util.List;

public class Account_Statement_Adapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * The empty initial list is always replaced by the constructor argument, which must be
     * non-null because getCount and getView call it directly.
     */
    public List<LedgerEntry> items = new ArrayList<>();

    public Account_Statement_Adapter(Context context, List<LedgerEntry> items) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row: the layout is inflated and its
        // ViewHolder stored as the tag. A recycled row hands its holder back from the tag, which
        // skips the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_statement, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only a type equal to "credit" in any case, such as "CREDIT", takes the credit block.
        // Every other type, including an empty one, takes the paid block.
        if (items.get(position).getTransactionType().equalsIgnoreCase("credit")) {

            holder.txtrname.setText(items.get(position).getCustomerName());
            holder.rprice.setText(AppUtils.getCurrencySymbol(context) + items.get(position).getCredit());
            holder.rtext.setText(items.get(position).getDate() + " " + items.get(position).getTime());

            // Both visibilities are set on every bind because a recycled row may have shown the
            // other block last time.
            holder.reciver.setVisibility(View.VISIBLE);
            holder.idsend.setVisibility(View.GONE);

            // The position is stored on the clicked view and read back in onClick. Every bind
            // resets both the tag and the listener, so a click opens the entry the row shows now.
            holder.lnadvance.setTag(position);

            holder.lnadvance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    Intent i = new Intent(context, Transactiondetail.class);
                    // The entry goes as the "model" extra, in the StatementTransaction form that
                    // Transactiondetail reads; context must be an Activity because of the
                    // transition cast.
                    i.putExtra("model", new Gson().fromJson(new Gson().toJson(items.get(pos)), StatementTransaction.class));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                }
            });
        } else {

            holder.txtsname.setText(items.get(position).getCustomerName());
            holder.gprice.setText(AppUtils.getCurrencySymbol(context) + items.get(position).getPaid());
            holder.gtext.setText(items.get(position).getDate() + " " + items.get(position).getTime());

            holder.idsend.setVisibility(View.VISIBLE);
            holder.reciver.setVisibility(View.GONE);

            holder.lndue.setTag(position);

            holder.lndue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    Intent i = new Intent(context, Transactiondetail.class);
                    // Gson copies fields across by their JSON names: an entry field with no match
                    // in StatementTransaction is dropped, and a StatementTransaction field with no
                    // source keeps its default.
                    i.putExtra("model", new Gson().fromJson(new Gson().toJson(items.get(pos)), StatementTransaction.class));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the row's views so lookups run once per inflation. The credit block uses txtrname,
     * rprice, rtext, reciver and lnadvance; the paid block uses txtsname, gprice, gtext, idsend
     * and lndue.
     */
    public static class ViewHolder {
        @BindView(R.id.txtsname)
        public TextView txtsname;

        @BindView(R.id.gprice)
        public TextView gprice;

        @BindView(R.id.gtext)
        public TextView gtext;

        @BindView(R.id.reciver)
        public LinearLayout reciver;

        @BindView(R.id.idsend)
        public LinearLayout idsend;

        @BindView(R.id.txtrname)
        public TextView txtrname;

        @BindView(R.id.rprice)
        public TextView rprice;

        @BindView(R.id.rtext)
        public TextView rtext;

        @BindView(R.id.lnadvance)
        public LinearLayout lnadvance;

        @BindView(R.id.lndue)
        public LinearLayout lndue;

        /**
         * ButterKnife.bind fills the annotated fields through the matching _ViewBinding class, so
         * a missing id throws here, when the row is first inflated.
         */
        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
