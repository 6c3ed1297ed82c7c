package com.smartadserver.android.library.model;

/**
 * Stand-in for the Smart AdServer SDK's video reward (an ad service, not rebuilt).
 */
public class SASReward {
    public final String currency;
    public final double amount;

    public SASReward(String currency, double amount) {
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
