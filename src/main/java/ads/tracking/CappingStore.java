package ads.tracking;

/**
 * Marker type: CappingManager casts it to TrackingPreferences, so other implementations fail
 * there.
 */
public interface CappingStore {
}
