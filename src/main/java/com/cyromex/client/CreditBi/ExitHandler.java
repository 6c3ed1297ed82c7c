/*
 * One static method with an empty body. Any number of calls, in any order, leave no state behind,
 * so callers can run it freely before starting the home intent.
 */
package com.cyromex.client.CreditBi;

/**
 * The hook that the first screens run when Back is pressed on their way out of the app. The app
 * keeps nothing that must be released there. Mobile_Number runs it on every Back press, the first
 * one that only warns included, so it does not end the app itself: the exit is the home-screen
 * intent that both callers start after it.
 */
public final class ExitHandler {

    public static void onExit() {
    }
}
