/*
 * Shows the purpose categories of a Manage_Purpose screen as swipeable rows, each with a name, a
 * delete icon and an edit icon. On each bind, the row's position is stored in both icons' tags,
 * and the click handlers read it back from there. Delete closes the swipe, shows progress and
 * sends a "delete_category" request with the merchant and category ids. It hands the position to
 * PurposeRemoveCallback. Edit calls the activity's showPurposeDialog with the position. Edit is
 * hidden for categories whose type is "admin", ignoring case.
 */
package com.cyromex.client.CreditBi.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.Manage_Purpose;

import com.shared.common.util.CommonUtils;
import app.util.AppUtils;
import app.model.category.Category;
import app.network.callbacks.PurposeRemoveCallback;
import app.api.FormParam;
import app.api.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class PurposeAdapter extends BaseAdapter {

    public List<Category> purposes = new ArrayList<Category>();
    public Manage_Purpose activity;
    public LayoutInflater inflater;

    /**
     * The list is stored by reference. The delete handler reads the category id from
     * activity.purposes instead, so both lists must hold the same items in the same order.
     */
    public PurposeAdapter(Manage_Purpose activity, List<Category> purposes) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.purposes = purposes;

    }

    @Override
    public int getCount() {
        return purposes.size();
    }

    @Override
    public Object getItem(int position) {
        return purposes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.item_purpose, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A category with a null name throws NullPointerException here.
        holder.txtservicename.setText(purposes.get(position).getName().toString());
        holder.imgdelete.setTag(position);
        holder.imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipe_layout.close();
                // The tag holds a boxed Integer that is unboxed to the position stored at the
                // latest bind.
                int pos = (int) v.getTag();
                AppUtils.showProgress(activity);
                // Request deleting the purpose category at this position
                ArrayList list = new ArrayList<>();
                list.add(new FormParam("merchant_id", PrefsStore.getCId(activity)));
                // The request carries merchant_id and category_id. The position goes to
                // PurposeRemoveCallback, which handles the response for that row.
                CommonUtils.addParam(list, new FormParam("category_id", "" + activity.purposes.get(pos).getId()))
                        .runRequest(activity, new PurposeRemoveCallback(activity, pos), list, "delete_category");
            }
        });

        // Uses equalsIgnoreCase, so "Admin" or "ADMIN" also hide the edit icon; a null type
        // throws.
        if (purposes.get(position).getType().equalsIgnoreCase("admin")) {
            holder.imgedit.setVisibility(View.GONE);

        } else {
            // Needed because a recycled view may still have the icon hidden from an admin row.
            holder.imgedit.setVisibility(View.VISIBLE);

        }

        holder.imgedit.setTag(position);
        holder.imgedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                activity.showPurposeDialog(pos, "edit");
            }
        });
        return view;
    }


    /**
     * Inner class, so each holder keeps a reference to its adapter. ButterKnife.bind fills its
     * fields through PurposeAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder {

        @BindView(R.id.swipe_layout)
        public SwipeLayout swipe_layout;

        @BindView(R.id.txtservicename)
        public TextView txtservicename;

        @BindView(R.id.imgdelete)
        public ImageView imgdelete;

        @BindView(R.id.imgedit)
        public ImageView imgedit;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
