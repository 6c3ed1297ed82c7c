package com.mngads.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the mediation SDK's server entry of the dispatcher configuration: the adapter
 * class name, its parameters, its priority and the header-bidding servers under it.
 */
public class MNGServer {
    private final HashMap<String, String> parameters;
    private final String id;
    private final String adapterName;
    private final int priority;
    private final ArrayList<MNGServer> servers;

    public MNGServer(HashMap<String, String> parameters, String id, String adapterName, int priority, ArrayList<MNGServer> servers) {
        this.parameters = parameters;
        this.id = id;
        this.adapterName = adapterName;
        this.priority = priority;
        // A server without "hb" children has an empty list.
        this.servers = servers != null ? servers : new ArrayList<MNGServer>();
    }

    public HashMap<String, String> getParameter() {
        return parameters;
    }

    public ArrayList<MNGServer> getMngServers() {
        return servers;
    }

    public String getAdapterName() {
        return adapterName;
    }
}
