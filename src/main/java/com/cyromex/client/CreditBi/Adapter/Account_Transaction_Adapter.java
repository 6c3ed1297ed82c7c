/*
 * Shows StatementTransaction items in item_statement_transaction rows, each displaying a credit
 * block or a paid block by transaction type. Each block shows an amount, a time, and a line
 * joining the net balance with the item's label. Recycled rows reuse the ViewHolder stored in
 * their tag. The edit image on the visible block opens Transactiondetail with the item itself as
 * the "model" extra.
 */
package com.cyromex.client.CreditBi.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.Transactiondetail;

import app.util.AppUtils;
import app.model.statement.StatementTransaction;

import java.util.ArrayList;
import java.util.List;

public class Account_Transaction_Adapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Replaced by the constructor with the caller's list, which must be non-null since getCount
     * sizes it directly.
     */
    public List<StatementTransaction> items = new ArrayList<>();

    public Account_Transaction_Adapter(Context context, List<StatementTransaction> items) {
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
        // Positions stand in as ids, so ids are not stable when items are inserted or removed.
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookup happen only for a new row; a recycled row returns its cached
        // holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_statement_transaction, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A case-insensitive "credit" selects the credit block; every other type, including
        // "debit" or an empty string, falls to the paid block.
        if (items.get(position).getTransactionType().equalsIgnoreCase("credit")) {
            holder.rprice.setText(AppUtils.getCurrencySymbol(context) + items.get(position).getCredit());
            // Only the time is shown here, while the statement list joins date and time.
            holder.rtext.setText(items.get(position).getTime());
            holder.reciver.setVisibility(View.VISIBLE);
            // Both blocks' visibilities are reset on each bind because recycled rows keep whatever
            // the last item set.
            holder.idsend.setVisibility(View.GONE);
            // With a currency symbol of "$", a net balance of 250 and the label "Advance", this
            // shows "$250  Advance", with two spaces before the label.
            holder.txtsadane.setText(AppUtils.getCurrencySymbol(context) + items.get(position).getNetBalance().toString() + "  " + items.get(position).getLabel());
            // The click handler reads the position back from this tag, and both are rebound every
            // time, so a click opens the item the row currently shows.
            holder.imgredit.setTag(position);
            holder.imgredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();

                    Intent i = new Intent(context, Transactiondetail.class);
                    // The StatementTransaction goes whole as the extra, with none of the Gson
                    // conversion the statement list needs. The transition cast below requires
                    // context to be an Activity.
                    i.putExtra("model", items.get(pos));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                }
            });
        } else {
            holder.gprice.setText(AppUtils.getCurrencySymbol(context) + items.get(position).getPaid());
            holder.gtext.setText(items.get(position).getTime());
            holder.idsend.setVisibility(View.VISIBLE);
            holder.reciver.setVisibility(View.GONE);
            holder.txtradvance.setText(AppUtils.getCurrencySymbol(context) + items.get(position).getNetBalance().toString() + "  " + items.get(position).getLabel());
            holder.imggedit.setTag(position);
            holder.imggedit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();

                    Intent i = new Intent(context, Transactiondetail.class);
                    i.putExtra("model", items.get(pos));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the row's views. The credit block uses reciver, rprice, rtext, txtsadane and
     * imgredit; the paid block uses idsend, gprice, gtext, txtradvance and imggedit.
     */
    public static class ViewHolder {
        @BindView(R.id.idsend)
        public LinearLayout idsend;

        @BindView(R.id.gprice)
        public TextView gprice;

        @BindView(R.id.gtext)
        public TextView gtext;

        @BindView(R.id.txtradvance)
        public TextView txtradvance;

        @BindView(R.id.reciver)
        public LinearLayout reciver;

        @BindView(R.id.rprice)
        public TextView rprice;

        @BindView(R.id.rtext)
        public TextView rtext;

        @BindView(R.id.txtsadane)
        public TextView txtsadane;

        @BindView(R.id.imggedit)
        public ImageView imggedit;

        @BindView(R.id.imgredit)
        public ImageView imgredit;

        public ViewHolder(View v) {
            // Binding through ButterKnife throws at inflation if any annotated id is missing from
            // the row layout.
            ButterKnife.bind(this, v);
        }
    }
}
