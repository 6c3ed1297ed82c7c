package com.mngads.sdk.perf.bidding;

/**
 * Stand-in for the mediation SDK's winning bid of a house-ad answer: the network that won (a), its
 * bid token (b) and its bid payload (c).
 */
public class NormenexBiddingResponse {
    public String a;
    public String b;
    public String c;
}
