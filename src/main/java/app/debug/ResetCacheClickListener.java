/*
 * Click handler that deletes two keys from the private "mng_ads_file" preferences and leaves every
 * other key there untouched.
 */
package app.debug;

import android.content.Context;
import android.view.View;

/**
 * Drops the cached dispatcher configuration and its expiry date ("mng_ads_file"), so the next
 * start fetches the configuration again.
 */
public class ResetCacheClickListener implements View.OnClickListener {
    public final DebugOverlay overlay;

    public ResetCacheClickListener(DebugOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        // apply writes to disk in the background, but readers of the same preferences in this
        // process see the removal at once.
        overlay.context.getSharedPreferences("mng_ads_file", Context.MODE_PRIVATE).edit()
                .remove("mng_dispatcher")
                .remove("mng_expire_date")
                .apply();
    }
}
