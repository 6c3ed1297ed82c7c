/*
 * Base class for MRAID commands: it holds the request's string properties and the web view the
 * request came from. Subclasses implement execute, which reaches the MraidView through the web
 * view's controller, and opt in to placements through supportsPlacement.
 */
package ad.mraid.picture;

import ad.sdk.display.core.util.AdPlacement;

import java.util.Map;

public abstract class MraidCommand {

    public MraidWebView webView;
    public Map<String, String> properties;

    public MraidCommand(Map<String, String> properties, MraidWebView view) {
        this.properties = properties;
        this.webView = view;
    }

    /**
     * Parses a decimal integer, or returns -1 when the key is missing or the value is not a
     * number. For example, "50" gives 50 and "abc" gives -1, so a real -1 cannot be told apart
     * from a missing value.
     */
    public int getIntProperty(final String key) {
        String property = properties.get(key);
        if (property == null) {
            return -1;
        }
        try {
            return Integer.parseInt(property, 10);
        } catch (NumberFormatException e) {
        }
        return -1;
    }

    public abstract void execute();

    /**
     * Refuses every placement unless a subclass overrides it.
     */
    public boolean supportsPlacement(AdPlacement placement) {
        return false;
    }
}
