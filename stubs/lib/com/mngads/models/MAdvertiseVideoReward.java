package com.mngads.models;

/**
 * Stand-in for the mediation SDK's reward of a watched rewarded video (the SDK is served by no
 * registry).
 */
public class MAdvertiseVideoReward {
    private final String currency;
    private final double amount;

    public MAdvertiseVideoReward(String currency, double amount) {
        this.currency = currency;
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public double getAmount() {
        return amount;
    }
}
