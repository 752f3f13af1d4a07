package org.ixsalio.auth.userauth.client.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;

/**
 * The jobs of ../shared/JOBS.md through their real calls: each request read back, and a reply made
 * here routed through MoaClientMsgParser.MoaClientAuthMsgPacketParser.
 */
class MoaClientJobsTest {

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** A server reply in the message layout, Base64-encoded; String items are sent as UTF-8. */
    static String reply(String midHex, Object... items) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object item : items) {
            byte[] bytes = item instanceof String ? utf8((String) item) : (byte[]) item;
            body.write(ByteBuffer.allocate(4).putInt(bytes.length).array(), 0, 4);
            body.write(bytes, 0, bytes.length);
        }
        ByteBuffer msg = ByteBuffer.allocate(9 + body.size());
        msg.put(Hex.decode(midHex)).putInt(body.size()).put(body.toByteArray());
        return Base64.toBase64String(msg.array());
    }

    /** Reads a Base64 request: checks its id and body length, and returns its items in order. */
    static List<byte[]> items(String requestBase64, String midHex) {
        ByteBuffer msg = ByteBuffer.wrap(Base64.decode(requestBase64));
        byte[] mid = new byte[5];
        msg.get(mid);
        assertEquals(midHex, Hex.toHexString(mid).toUpperCase());
        int bodyLen = msg.getInt();
        assertEquals(bodyLen, msg.remaining());
        List<byte[]> items = new ArrayList<>();
        while (msg.hasRemaining()) {
            byte[] item = new byte[msg.getInt()];
            msg.get(item);
            items.add(item);
        }
        return items;
    }

    static String route(String replyBase64) throws Exception {
        return MoaClientMsgParser.MoaClientAuthMsgPacketParser(replyBase64);
    }

    @Test
    void idDuplicateCheck() throws Exception {
        List<byte[]> request = items(MoaClientRegistLib.IdExistMsgGenProcess("alice"), "4D6F610302");
        assertEquals(1, request.size());
        assertArrayEquals(utf8("alice"), request.get(0));
        assertEquals("0x5013", route(reply("4D6F610303", "0x5013")));
    }
}
