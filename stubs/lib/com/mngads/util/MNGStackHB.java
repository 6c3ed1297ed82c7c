package com.mngads.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the mediation SDK's timing record of one bidder: its start with the timeout it
 * was given, its end with a status ("1" answered, "2" failed, "3" timed out).
 */
public class MNGStackHB {
    private final String name;
    private String timeout;
    private long startTime;
    private long endTime;
    private String status;

    public MNGStackHB(String name) {
        this.name = name;
    }

    public void onStart(String timeout) {
        this.timeout = timeout;
        this.startTime = System.currentTimeMillis();
    }

    public void onEnd(String status) {
        this.status = status;
        this.endTime = System.currentTimeMillis();
    }

    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("timeout", timeout);
            json.put("start", startTime);
            json.put("end", endTime);
            json.put("duration", endTime - startTime);
            json.put("status", status);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
