package ads.response;

/**
 * Carries the failure reason shown to listeners: "No fill", "Server error", "Network error" or
 * "Internal error".
 */
public class AdException extends Exception {

    /**
     * Fixed so serialized instances stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new AdException with an error message
     */
    public AdException(String message) {
        super(message);
    }


    /**
     * Creates a new AdException that wraps the cause of the error.
     * @param message general error message
     * @param innerExcept the cause for the error
     */
    public AdException(String message, Throwable innerExcept) {
        super(message, innerExcept);
    }

}
