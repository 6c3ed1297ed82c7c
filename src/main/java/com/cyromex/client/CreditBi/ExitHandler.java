package com.cyromex.client.CreditBi;

/**
 * The hook that the first screens run when Back is pressed on their way out of the app. The app
 * keeps nothing that must be released there.
 */
public final class ExitHandler {

    public static void onExit() {
    }
}
