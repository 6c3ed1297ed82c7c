/*
 * Lists LedgerEntry customers in item_userlist rows. Each row shows a photo or the name's first
 * letter, the name, a time, a label and the net balance, coloured with R.color.dred when the label
 * is "Due" and R.color.dparrot otherwise. Tapping a row opens ChatActivity with the entry's
 * customer id and name. Rows are recycled through the ViewHolder kept in the view tag, so
 * visibilities and colours are set again on each bind.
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

import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.ChatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import app.util.AppUtils;
import app.model.ledger.LedgerEntry;

import java.util.ArrayList;
import java.util.List;

public class Account_Userlist_Adapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * The empty list is replaced by the caller's list in the constructor; that list must be
     * non-null.
     */
    public List<LedgerEntry> items = new ArrayList<>();

    public Account_Userlist_Adapter(Context context, List<LedgerEntry> items) {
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
        // Ids are positions, so they shift when entries are added or removed.
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and looked up; a recycled one returns the holder saved in
        // its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_userlist, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A missing or empty photo, or the text "null", hides the image and shows the name's first
        // letter instead.
        if (items.get(position).getPhoto() == null || items.get(position).getPhoto().equals("") || items.get(position).getPhoto().equals("null")) {

            holder.customerimage.setVisibility(View.GONE);
            holder.txtname.setVisibility(View.VISIBLE);
            // charAt(0) needs at least one character, hence the empty check: a name "Sam" shows
            // "S".
            if (!items.get(position).getCustomerName().equals("")) {
                holder.txtname.setText("" + items.get(position).getCustomerName().toString().charAt(0));
            }
        } else {
            // The same profile drawable is passed as both placeholder and error image, and the
            // loaded photo goes into customerimage, which is then made visible over the letter.
            app.util.AppUtils.getImageLoader(context).load(items.get(position).getPhoto()).placeholder(R.drawable.new_account_icon_profile_icon).error(R.drawable.new_account_icon_profile_icon).into(holder.customerimage);
            holder.customerimage.setVisibility(View.VISIBLE);
            holder.txtname.setVisibility(View.GONE);
        }
        holder.txttime.setText("" + items.get(position).getTime());
        holder.txtuname.setText(items.get(position).getCustomerName().toString());

        // The match ignores case, so "due" or "DUE" also get R.color.dred; any other label gets
        // R.color.dparrot.
        if (items.get(position).getLabel().equalsIgnoreCase("Due")) {
            holder.txtdue.setTextColor(context.getResources().getColor(R.color.dred));
            holder.txtrs.setTextColor(context.getResources().getColor(R.color.dred));
        } else {
            holder.txtdue.setTextColor(context.getResources().getColor(R.color.dparrot));
            holder.txtrs.setTextColor(context.getResources().getColor(R.color.dparrot));
        }

        holder.txtdue.setText(items.get(position).getLabel().toString());

        // An empty balance shows as zero, e.g. "$0" when the currency symbol is "$"; otherwise the
        // symbol is prefixed to the balance text.
        if (items.get(position).getNetBalance().equals("")) {
            holder.txtrs.setText(AppUtils.getCurrencySymbol(context) + "0");
        } else {
            holder.txtrs.setText(AppUtils.getCurrencySymbol(context) + items.get(position).getNetBalance().toString());
        }

        // The whole LedgerEntry is the tag, so the click uses the item bound last, not a
        // stored position.
        holder.lnclick.setTag(items.get(position));
        holder.lnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The entry set as the tag during the last bind comes back here. A null tag does
                // nothing.
                LedgerEntry modelOwe = (LedgerEntry) view.getTag();

                if (modelOwe != null) {
                    Intent next = new Intent(context, ChatActivity.class);
                    // Both extras are built by string concatenation, so a null id or name arrives
                    // as the text "null".
                    next.putExtra("customerid", "" + modelOwe.getCustomerId());
                    next.putExtra("name", "" + modelOwe.getCustomerName());
                    context.startActivity(next);
                    ((Activity) context).overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                }
            }
        });

        return convertView;
    }


    /**
     * Caches the row's seven views so getView looks them up only once per inflated row.
     */
    public static class ViewHolder {
        @BindView(R.id.txtname)
        public TextView txtname;

        @BindView(R.id.txtuname)
        public TextView txtuname;

        @BindView(R.id.txttime)
        public TextView txttime;

        @BindView(R.id.txtdue)
        public TextView txtdue;

        @BindView(R.id.txtrs)
        public TextView txtrs;

        @BindView(R.id.lnclick)
        public LinearLayout lnclick;

        @BindView(R.id.customerimage)
        public CircleImageView customerimage;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
