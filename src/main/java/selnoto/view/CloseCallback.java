package selnoto.view;

/**
 * Delegate used in AdActivity for handling requests to close the ad.
 */
public interface CloseCallback {
}
