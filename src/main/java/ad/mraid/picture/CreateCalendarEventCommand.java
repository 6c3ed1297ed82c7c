/*
 * Creates a calendar event from the command's properties through the MraidView's calendar manager.
 * Any failure is reported back to the active web view's JavaScript as a createCalendarEvent error.
 */
package ad.mraid.picture;

import ad.sdk.display.core.util.AdPlacement;

import java.util.Map;

public class CreateCalendarEventCommand extends MraidCommand {

    public CreateCalendarEventCommand(Map<String, String> properties, MraidWebView view) {
        super(properties, view);
    }

    @Override
    public void execute() {
        MraidView view = (MraidView) webView.getController();
        try {
            view.calendarManager.createEvent(view.getContext(), this.properties);
        } catch (Exception e) {
            MraidWebView currentWebView = view.getCurrentMraidWebView();
            if (currentWebView != null) {
                currentWebView.getMraidBridge().notifyError("createCalendarEvent", "Failed to create event");
            }
        }
        // Runs whether or not creation failed, so every attempt reaches the view listener as a
        // click.
        view.notifyClick();
    }

    @Override
    public boolean supportsPlacement(AdPlacement placementType) {
        return true;
    }
}
