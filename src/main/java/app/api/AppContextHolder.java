/*
 * Holds the application Context, not the one passed in, through a WeakReference, so the holder
 * does not keep an Activity alive. It also starts an empty list of weak observer references.
 */
package app.api;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class AppContextHolder {

    public WeakReference<Context> contextRef;
    public List<WeakReference<Object>> observers;
    public static volatile AppContextHolder instance;
    public static final Object LOCK = new Object();

    public AppContextHolder(Context context) {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.observers = new ArrayList<>();
    }

}
