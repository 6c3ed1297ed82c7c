/*
 * Declares a single callback that receives a server reply as a string.
 */
package app.backup;

public interface ResultListener {
    void onResult(String jsonArrayString);
}
