/*
 * Five VAST failure kinds, each bound to one fixed three-digit code held as text, so the code can
 * go straight into a tracker URL.
 */
package app.vast.parse;

/**
 * VAST error, with the code that replaces the [ERRORCODE] macro of the error trackers.
 */
public enum VastError {
    VAST_PARSING_ERROR("100"),
    VAST_WRAPPER_TIMEOUT_ERROR("301"),
    VAST_NO_ADS_RESPONSE_ERROR("303"),
    VAST_LINEAR_AD_ERROR("400"),
    VAST_UNDEFINED_ERROR("900");

    public final String code;

    VastError(String code) {
        this.code = code;
    }
}
