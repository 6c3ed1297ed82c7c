/*
 * Shows chosen gallery images in a RecyclerView for ChatActivity, each with a visible remove
 * button. Binding stores the row position as the image's plain tag and as the remove button's tag
 * keyed by R.id.remove_btn. It also attaches listeners that act on this adapter's items list.
 * RemoveItemClickListener deletes by the stored position and hides the activity's image strip once
 * the list is empty, and SelectAllClickListener copies every item's uri into selectedUris.
 */
package app.ui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyromex.client.CreditBi.Model.GalleryModel;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.ChatActivity;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter {
    public List<GalleryModel> items = new ArrayList<>();
    public ArrayList<Uri> selectedUris = new ArrayList<>();


    public ChatActivity activity;

    /**
     * items is the caller's list object, so removals made through this adapter change the caller's
     * list as well.
     */
    public GalleryAdapter(ChatActivity a, ArrayList<GalleryModel> items) {
        this.items = items;
        this.activity = a;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;
        galleryViewHolder.image.setImageURI(this.items.get(position).uri);
        galleryViewHolder.removeButton.setVisibility(View.VISIBLE);
        // The positions stored in tags stay correct because the remove listener calls
        // notifyDataSetChanged after each removal, so rows rebind with their new positions.
        galleryViewHolder.image.setTag(position);
        galleryViewHolder.image.setOnClickListener(new SelectAllClickListener(this));
        galleryViewHolder.removeButton.setTag(R.id.remove_btn, position);
        galleryViewHolder.removeButton.setOnClickListener(new RemoveItemClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GalleryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_multimedia_gallery_item, null, false));
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        public Button removeButton;

        public ImageView image;

        public GalleryViewHolder(View inflate) {
            super(inflate);

            this.removeButton = inflate.findViewById(R.id.remove_btn);

            // The image is the item layout's icon view.
            this.image = inflate.findViewById(R.id.icon);
        }
    }
}
