/*
 * Process-wide singleton that wraps a protobuf message in a PacketData and sends it over the
 * shared MilinkClient connection.
 */
package com.xiaomi.hy.dj.milink;

import com.google.protobuf.Message;
import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.client.MilinkClient;

public class MilinkManager {

	private static final int TIMEOUT = 10000;

	private static final MilinkManager instance = new MilinkManager();

	public static MilinkManager getInstance() {
		return instance;
	}

	public boolean isAvailable() {
		return MilinkClient.getInstance().isConnected();
	}

	public PacketData sendPacket(String command, Message message) {
		PacketData packet = new PacketData();
		packet.setCommand(command);
		packet.setData(message.toByteArray());
		// sendSync waits for the reply on the calling thread, with TIMEOUT as the limit.
		return MilinkClient.getInstance().sendSync(packet, TIMEOUT);
	}
}
