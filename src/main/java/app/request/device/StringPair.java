/*
 * Holds two final strings; each constructor argument goes through requireNonNull before it is
 * stored.
 */
package app.request.device;

import com.smaato.sdk.core.util.Objects;

public class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = Objects.requireNonNull(first);
        this.second = Objects.requireNonNull(second);
    }
}
