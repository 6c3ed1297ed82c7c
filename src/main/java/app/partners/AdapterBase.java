package app.partners;

/**
 * Partner.
 */
public abstract class AdapterBase {

	/**
	 * Called by AdapterRegistry, when partner's debug setting is changed.
	 *
	 * @param debugEnabled true / false for enabled / disabled respectively.
	 */
    public abstract void applyDebugMode(boolean debugEnabled);
}
