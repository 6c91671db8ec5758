// Stand-in for the Milink SDK's packet (not served on Maven Central): a command and its bytes.
package com.mi.milink.sdk.aidl;

public class PacketData {

    private String command;

    private byte[] data;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
