package tv.sync.syncdisplay;

import android.content.Context;

/**
 * Stand-in for the SyncDisplay SDK's options (an ad service, not rebuilt): the ACR and
 * buffer-injection flags.
 */
public final class Options {
    public final boolean acr;
    public final boolean bufferInjection;

    Options(boolean acr, boolean bufferInjection) {
        this.acr = acr;
        this.bufferInjection = bufferInjection;
    }

    public static final class Builder {
        private boolean acr;
        private boolean bufferInjection;

        public Builder(Context context) {
        }

        public Builder setAcr(boolean acr) {
            this.acr = acr;
            return this;
        }

        public Builder setBufferInjection(boolean bufferInjection) {
            this.bufferInjection = bufferInjection;
            return this;
        }

        public Options build() {
            return new Options(acr, bufferInjection);
        }
    }
}
