/*
 * On an image click, appends the uri of every gallery item to the adapter's selectedUris,
 * whichever image was clicked.
 */
package app.ui.adapter;

import android.view.View;

public class SelectAllClickListener implements View.OnClickListener {

	public final GalleryAdapter adapter;

	public SelectAllClickListener(GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Nothing is cleared first, so each further click appends the same uris again.
		for (int i = 0; i < this.adapter.items.size(); i++) {
			this.adapter.selectedUris.add(this.adapter.items.get(i).uri);
		}
		((Integer) v.getTag()).intValue();
	}

}
