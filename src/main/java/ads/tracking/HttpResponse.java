/*
 * Carries an HTTP status code, the body text and the value of one chosen response header, as
 * filled in by HttpHelper; expires holds whichever header the caller asked for, not necessarily
 * Expires.
 */
package ads.tracking;

public class HttpResponse {

    public int responseCode;
    public String responseBody;
    public String expires;

    public HttpResponse(int responseCode, String responseBody, String expires) {
        this.responseCode = responseCode;
        this.responseBody = responseBody;
        this.expires = expires;
    }

    /**
     * Prints all three fields for logging, with a null field shown as "null".
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder()
                .append("ResponseObject [")
                .append("responseCode=")
                .append(this.responseCode)
                .append(", responseBody=")
                .append(this.responseBody)
                .append(", expires=")
                .append(this.expires)
                .append("]");
        return stringBuilder.toString();
    }
}
