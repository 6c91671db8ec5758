// Stand-in for Xiaomi's protobuf JSON printer (not served on Maven Central):
// hands on to protobuf-java-format's JsonFormat.
package com.xiaomi.gamecenter.sdk.pbformat;

import com.google.protobuf.Message;

public class JsonFormat {

    public String printToString(Message message) {
        return new com.googlecode.protobuf.format.JsonFormat().printToString(message);
    }
}
