/*
 * Four public ints and no behaviour; unset fields are 0, so a new config has every rule off.
 */
package ads.tracking;

/**
 * Capping rules of one placement, as the dispatcher gives them: capping blocked requests after
 * each one that passes, the first cappingShift requests always passing, and cappingPeriod passing
 * requests before a pause of cappingPeriodDelay seconds. 0 turns a rule off.
 */
public class PlacementConfig {
    public int capping;
    public int cappingShift;
    public int cappingPeriod;
    public int cappingPeriodDelay;
}
