/*
 * Stores each accepted Integer in the caller's map under "coppa" as its decimal text, so the map
 * keeps only string values.
 */
package app.request.device;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class CoppaConsumer implements Consumer {
    public final HashMap params;

    public CoppaConsumer(HashMap params) {
        this.params = params;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // For example, an input of 1 is stored as the string "1".
        this.params.put("coppa", String.valueOf((Integer) obj));
    }
}
