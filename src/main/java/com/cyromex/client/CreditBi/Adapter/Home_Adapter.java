/*
 * Builds a menu list in which each row shows a title and an icon taken from two parallel lists at
 * the same position. Each new row view gets a ViewHolder stored in its tag, and recycled rows
 * reuse that holder. Only the row whose displayed title is exactly "Backup" gets a click handler
 * that shows or hides a sub-panel with download and upload buttons. Those buttons check storage
 * and internet permissions through Profile.checkPermissions. They then either request the
 * permissions (codes 200 and 201) or start an export or a text-file picker (code 7). Both buttons
 * cast the context to Activity.
 */
package com.cyromex.client.CreditBi.Adapter;

import android.Manifest;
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

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.Profile;

import app.backup.DataExporter;

import java.util.ArrayList;
import java.util.List;

public class Home_Adapter extends BaseAdapter {

    public List<String> titles = new ArrayList<String>();
    public List<Integer> icons = new ArrayList<Integer>();
    public Context context;
    public LayoutInflater inflater;

    /**
     * The lists are kept by reference, not copied. The row count comes from titles alone, so an
     * icons list shorter than titles throws IndexOutOfBoundsException in getView.
     */
    public Home_Adapter(Context context, List<String> titles, List<Integer> icons) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.titles = titles;
        this.icons = icons;

    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever titles are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_menu, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.txttitl.setText(titles.get(position));
        holder.imgtitle.setImageResource(icons.get(position));
        // Compares the text just set, so the match is exact and case-sensitive; a title of
        // "backup" gets no toggle.
        if (holder.txttitl.getText().toString().equals("Backup")) {
            // Tapping the backup row shows or hides its download/upload options
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holder.sublayout.getVisibility() != View.VISIBLE) {
                        holder.sublayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.sublayout.setVisibility(View.GONE);
                    }
                }

            });
        } else {
            // A row recycled from the Backup row closes its options and leaves its taps to the list.
            holder.mainLayout.setOnClickListener(null);
            // Android's setOnClickListener makes the view clickable even when given null, so this
            // call must come after it to leave the row's taps to the list.
            holder.mainLayout.setClickable(false);
            holder.sublayout.setVisibility(View.GONE);
        }

        // The download and upload listeners are replaced on every bind. They do not read the
        // position, so any row's buttons behave the same.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.INTERNET};

                // When the check fails, only a permission request with code 200 is made, and
                // nothing is exported on this tap.
                if (!Profile.checkPermissions(context, permissions)) {
                    ActivityCompat.requestPermissions((Activity) context, permissions, 200);
                } else {
                    new DataExporter(context);
                }
            }
        });

        holder.upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.INTERNET};

                if (!Profile.checkPermissions(context, permissions)) {
                    // Request code 201 tells this upload permission request apart from the
                    // download one, which uses 200.
                    ActivityCompat.requestPermissions((Activity) context, permissions, 201);
                } else {
                    // Lets the user pick any text/plain content; the chosen item comes back to the
                    // activity's onActivityResult under request code 7.
                    Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    fileIntent.setType("text/plain");
                    ((Activity) context).startActivityForResult(fileIntent,7);

                }
            }
        });


        return view;
    }

    /**
     * Static holder that keeps a row's views so getView avoids repeated lookups. ButterKnife.bind
     * fills its fields through the Home_Adapter$ViewHolder_ViewBinding class.
     */
    public static class ViewHolder {

        @BindView(R.id.mainLayout)
        public LinearLayout mainLayout;
        @BindView(R.id.imgtitle)
        public ImageView imgtitle;
        @BindView(R.id.txttitl)
        public TextView txttitl;

        //Backup Ui

        @BindView(R.id.sublayout)
        public LinearLayout sublayout;

        @BindView(R.id.download)
        public TextView download;

        @BindView(R.id.upload)
        public TextView upload;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
