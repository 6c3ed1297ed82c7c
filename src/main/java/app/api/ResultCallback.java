/*
 * Receives the response body, or a failure message string, from ApiClient.RequestTask on the main
 * thread.
 */
package app.api;

public interface ResultCallback {
    public void onResult(String result);
}
