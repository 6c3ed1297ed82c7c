/*
 * Backs a list view of name and phone pairs, where key is the name and value the phone, with
 * filtering by name. contacts is what the list shows and allContacts is the full set; both start
 * as the same list object. ContactFilter builds a new list from allContacts on each query, swaps
 * it into contacts and notifies the list. Each row shows the name, the phone and initials derived
 * from the name. Each position has its own view type, so a row view is reused only for its own
 * position.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import app.net.model.KeyValuePair;

import com.cyromex.client.CreditBi.R;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter {

	public ContactFilter filter = new ContactFilter();
	public Context context;

	/**
	 * This initial list is replaced in the constructor by the caller's list.
	 */
	public List<KeyValuePair> allContacts = new ArrayList<>();

	public LayoutInflater inflater;
	public List<KeyValuePair> contacts;

	public ContactAdapter(Context context, List<KeyValuePair> contacts) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.contacts = contacts;

		// The same list object as contacts, not a copy, until the first filter result replaces
		// contacts.
		this.allContacts = contacts;
	}

	public int getCount() {
		return contacts.size();
	}

	/**
	 * Returns the position itself, not the pair; callers read the pair from contacts.
	 */
	public Object getItem(int i) {
		return i;
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View contentView, ViewGroup viewGroup) {
		ContactViewHolder contactViewHolder;
		// The first time a position's row is built, its three text views are looked up once and
		// kept in a holder stored as the view's tag.
		if (contentView == null) {
			contactViewHolder = new ContactViewHolder();
			contentView = inflater.inflate(R.layout.activity_list_view_item, viewGroup, false);
			contactViewHolder.initialsView = contentView.findViewById(R.id.initials);
			contactViewHolder.nameView = contentView.findViewById(R.id.name_view);
			contactViewHolder.phoneView = contentView.findViewById(R.id.phone_view);
			contentView.setTag(contactViewHolder);
		} else {
			contactViewHolder = (ContactViewHolder) contentView.getTag();
		}

		// A row whose key is null or empty keeps whatever text its views already hold.
		if (!TextUtils.isEmpty(contacts.get(position).key)) {
			contactViewHolder.nameView.setText(contacts.get(position).key);
			contactViewHolder.phoneView.setText(contacts.get(position).value);

			if (!contacts.get(position).key.equals(""))
				contactViewHolder.initialsView.setText(splitName(contacts.get(position).key));
			else {
				contactViewHolder.initialsView.setText("UN");
			}

		}

		return contentView;
	}

	// Initials: first letters of the first two words, or the first letter of a single word
	private String splitName(String name) {

		// "Ann Marie Lee" splits on runs of spaces into Ann, Marie, Lee and gives "AM"; a single
		// word such as "Bob" gives "B".
		String result = "";
		if (name.trim().contains(" ")) {
			String[] words = name.trim().split(" +");
			result = words[0].charAt(0) + "" + words[1].charAt(0);
		} else {
			result = "" + name.charAt(0);
		}
		return result;
	}

	/**
	 * The view type equals the position, so a recycled view always comes from the same position.
	 */
	public int getItemViewType(int pos) {
		return pos;
	}

	public int getViewTypeCount() {
		// The type count follows the current list size; the list view needs at least one.
		return Math.max(1, getCount());
	}

	public class ContactFilter extends Filter {

		private ContactFilter() {
		}

		/**
		 * A null query restores the full list.
		 */
		public FilterResults performFiltering(CharSequence charSequence) {
			if (charSequence == null) {
				FilterResults filterResults = new FilterResults();
				filterResults.values = ContactAdapter.this.allContacts;
				filterResults.count = ContactAdapter.this.allContacts.size();
				return filterResults;
			}

			// Matching is a case-insensitive substring test on the name, so "an" matches both
			// "Ann" and "Joan".
			final String filter = charSequence.toString().toLowerCase();
			FilterResults filterResults = new FilterResults();
			List<KeyValuePair> contactsToFilter = ContactAdapter.this.allContacts;

			int count = contactsToFilter.size();
			final List<KeyValuePair> filteredList = new ArrayList<>(count);
			KeyValuePair contactData;
			for (int i = 0; i < count; i++) {
				contactData = contactsToFilter.get(i);
				// A null name counts as empty, and an empty query matches every contact because
				// any string contains "".
				String nameTxt = contactData.key == null ? "" : contactData.key.toLowerCase();
				if (nameTxt.contains(filter.toLowerCase())) filteredList.add(contactData);
			}
			filterResults.values = filteredList;
			filterResults.count = filteredList.size();
			return filterResults;
		}

		public void publishResults(CharSequence charSequence, FilterResults filterResults) {
			// Only contacts is replaced, while allContacts stays untouched, so later queries still
			// search the full set.
			ContactAdapter.this.contacts = (ArrayList<KeyValuePair>) filterResults.values;
			ContactAdapter.this.notifyDataSetChanged();
		}

	}

	public class ContactViewHolder {
		public TextView initialsView;
		public TextView nameView;
		public TextView phoneView;

	}

}
