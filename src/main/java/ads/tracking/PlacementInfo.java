/*
 * Data for one ad placement request, kept for display: ShakeDetector queues these for its debug
 * overlay, and toString renders one as readable text.
 */
package ads.tracking;

import android.content.Context;

import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;

public class PlacementInfo {
    public String adUnitId;
    public Context context;
    public MNGFrame frame;
    public String placement;
    public MNGPreference preference;

    public PlacementInfo(String placement, MNGPreference preference, String adUnitId, MNGFrame frame, Context context) {
        this.placement = placement;
        this.preference = preference;
        this.adUnitId = adUnitId;
        this.frame = frame;
        this.context = context;
    }

    /**
     * Builds a block of lines: placement, preferences JSON built with the stored context or the
     * word null, the ad unit id, the size in dp only when a frame is set, then a line of asterisks
     * as a separator.
     */
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("");
        b.append(this.frame != null ? "\n placement: " : "\n placement : ");
        b.append(this.placement);
        b.append("\n\n");
        b.append("preferences : ");
        b.append(this.preference != null ? this.preference.getJson(this.context).toString() : "null");
        b.append("\n\n");
        b.append(this.adUnitId);
        if (this.frame != null) {
            b.append("\n");
            b.append("Size = width : ");
            b.append(this.frame.getWidth());
            b.append(" dp, height : ");
            b.append(this.frame.getHeight());
            b.append(" dp");
        }
        b.append("\n**********\n");
        return b.toString();
    }
}
