package com.smaato.sdk.core.util.fi;

/**
 * Stand-in for the Smaato SDK's consumer function type (an ad SDK, not rebuilt).
 */
public interface Consumer<T> {
    void accept(T value);
}
