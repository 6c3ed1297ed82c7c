package ads.tracking;

/**
 * Marker type: CappingManager casts it to PreferencesCappingStore, so other implementations fail
 * there.
 */
public interface CappingStore {
}
