/*
 * Holds the creating context and a CloseView whose position and click handler are set up once in
 * the constructor. The button goes to the top-right corner with top and right margins, and its
 * click detaches this panel from its parent.
 */
package app.debug;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Base of the panels that the debug overlay opens over its content. The panel adds closeView to
 * its own layout; a tap on it removes the panel.
 */
public class DebugPanel extends RelativeLayout {
    public final Context context;
    public final CloseView closeView;

    public DebugPanel(Context context) {
        super(context);
        this.context = context;
        closeView = new CloseView(context);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 10dp in pixels, e.g. 20 at density 2, used only for the top and right margins.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        closeParams.setMargins(0, margin, margin, 0);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeView.setLayoutParams(closeParams);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A panel never attached or already removed has a null parent, so the tap does
                // nothing; DebugPanel.this names the panel, not the listener.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(DebugPanel.this);
                }
            }
        });
    }
}
