/*
 * A single-method contract; the page arrives as a plain string, not a constant.
 */
package app.ledger.client.main;

/**
 * The host activity hears which page its fragment shows: "home" or "account".
 */
public interface NavigationListener {
    public void onFragmentSelected(String page);
}
