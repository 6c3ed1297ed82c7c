/*
 * Stores each accepted value in the caller's map under "carrier", so the caller sees the value in
 * the map it passed in.
 */
package app.request.device;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class CarrierConsumer implements Consumer {
    public final HashMap params;

    public CarrierConsumer(HashMap params) {
        this.params = params;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // A value that is not a String fails the cast here.
        this.params.put("carrier", (String) obj);
    }
}
