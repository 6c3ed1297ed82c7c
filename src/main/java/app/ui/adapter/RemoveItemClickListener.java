/*
 * Removes a gallery item when its remove button is clicked, using the position stored in the
 * button's R.id.remove_btn tag. When the last item is removed, it hides ChatActivity's accept or
 * give image list according to imageMode, then refreshes the adapter.
 */
package app.ui.adapter;

import android.util.Log;
import android.view.View;

import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.ChatActivity;

public class RemoveItemClickListener implements View.OnClickListener {
    public final GalleryAdapter adapter;

    public RemoveItemClickListener(GalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag(R.id.remove_btn);
        Log.d("mn13pos:", pos + "");
        // pos is a primitive int, so List.remove(int) removes by index rather than by value.
        this.adapter.items.remove(pos);

        final ChatActivity chatActivity = this.adapter.activity;
        if (this.adapter.items.isEmpty())
            if (chatActivity.imageMode.equals("accept"))
                chatActivity.acceptImageList.setVisibility(View.GONE);
            else
                chatActivity.giveImageList.setVisibility(View.GONE);
        this.adapter.notifyDataSetChanged();

    }

}
