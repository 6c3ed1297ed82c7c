package com.intentsoftware.addapptr;

/**
 * Stand-in for the AATKit ad service's reward (com.intentsoftware.addapptr), not rebuilt: the
 * type of AATKit.Delegate.aatkitUserEarnedIncentive's argument; the stand-in grants no rewards.
 */
public class AATKitReward {
}
