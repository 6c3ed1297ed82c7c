/*
 * Handles the MRAID close request by calling close on the owning MraidView, which decides the
 * outcome from its current state.
 */
package ad.mraid.picture;

import java.util.Map;

public class CloseCommand extends MraidCommand {

    public CloseCommand(Map<String, String> properties, MraidWebView webView) {
        super(properties, webView);
    }

    @Override
    public void execute() {
        MraidView view = (MraidView) webView.getController();
        view.close();
    }
}
