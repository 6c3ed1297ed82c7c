/*
 * Click handler that only dismisses the options dialog held by the given CustomerProfile; it
 * starts neither the camera nor the gallery.
 */
package app.network.callbacks;

import android.view.View;

import com.cyromex.client.CreditBi.UserPage.CustomerProfile;

public class CancelClickListener implements View.OnClickListener {
    public final CustomerProfile profile;

    public CancelClickListener(final CustomerProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        profile.optionsDialog.dismiss();
    }
}
