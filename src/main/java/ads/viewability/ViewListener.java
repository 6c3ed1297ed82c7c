/*
 * Declares callbacks that receive the View that was added or removed.
 */
package ads.viewability;

import android.view.View;

public interface ViewListener {
    void onViewAdded(View view);

    void onViewRemoved(View view);
}
