// Stand-in for the client of Xiaomi's Milink connection service (not served on Maven
// Central, and the service is not had here): never connected, so nothing is sent.
package com.mi.milink.sdk.client;

import com.mi.milink.sdk.aidl.PacketData;

public class MilinkClient {

    private static final MilinkClient instance = new MilinkClient();

    public static MilinkClient getInstance() {
        return instance;
    }

    public boolean isConnected() {
        return false;
    }

    // the answer packet, or null when none came
    public PacketData sendSync(PacketData packet, int timeoutMs) {
        return null;
    }
}
