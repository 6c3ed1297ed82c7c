package tv.sync.syncdisplay.display;

/**
 * Stand-in for the SyncDisplay SDK's display permission delegate (an ad service, not rebuilt):
 * the app hands one in; the stand-in only keeps it.
 */
public interface DisplayPermissionDelegate {
}
