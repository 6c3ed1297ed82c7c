/*
 * Handles the sign-out confirmation click on MainActivity. It refreshes the activity's
 * connectivity state and, when offline, only shows a warning. Otherwise it closes the sign-out
 * dialog, shows progress and posts a "logout" request carrying the stored id as user_id and the
 * Firebase token, leaving the reply to LogoutResponseHandler.
 */
package app.backup;

import android.view.View;
import android.widget.Toast;

import app.api.FormParam;
import app.api.NetworkChecker;
import app.api.PrefsStore;

import com.cyromex.client.CreditBi.MainActivity;

import com.shared.common.util.CommonUtils;
import app.util.AppUtils;
import ui.message.toast.Toaster;

import java.util.ArrayList;

public class LogoutClickListener implements View.OnClickListener {

	public final MainActivity activity;

	public LogoutClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The checker and its result are stored on the activity's own fields, so they reflect the
		// state at this click.
		this.activity.connectionChecker = new NetworkChecker(this.activity);
		this.activity.isConnected = this.activity.connectionChecker.isConnected();
		if (!this.activity.isConnected) {
			Toaster.makeWarning(this.activity, "Please check your internet connection and try again!",
				Toast.LENGTH_LONG, true).show();
		} else {

			this.activity.signOutDialog.dismiss();

			AppUtils.showProgress(activity);

			ArrayList arrayList = new ArrayList<>();
			arrayList.add(new FormParam("user_id", "" + PrefsStore.getCId(activity)));
			CommonUtils.addParam(arrayList, new FormParam("token", PrefsStore.getFirebaseToken(activity))).runRequest(activity, new LogoutResponseHandler(activity), arrayList, "logout");

		}
	}

}
