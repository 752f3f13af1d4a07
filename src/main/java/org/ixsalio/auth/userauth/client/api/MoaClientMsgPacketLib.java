/*
 * Builds the binary request packets that the client sends to the authentication server. Each
 * public ...MsgGen method picks one message ID constant and passes its item lengths and item byte
 * arrays, in the order they go on the wire, to the private MsgPacketGen. MsgPacketGen sizes one
 * big-endian buffer, writes the 5-byte ID decoded from hex and the total body length, then writes
 * each item as a 4-byte length followed by its bytes. No instance state is read. The static
 * MsgHeaderLen and MsgItemDefaultLen fix the header size and the per-item prefix size for every
 * packet.
 */
package org.ixsalio.auth.userauth.client.api;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.bouncycastle.util.encoders.Hex;

/**
 * 서버로 보낼 요청 메시지 패킷 생성 클래스.
 * 메시지: MID(5) | Body 길이(4, big-endian) | 아이템마다 길이(4, big-endian) + 값
 * 각 요청의 MID 는 그 응답 MID (MoaClientMsgParser) 보다 하나 작다.
 */
public class MoaClientMsgPacketLib {

    /**
     * The Moa mid autologin ami regreq str.
     */
    protected static final String moaMID_AUTOLOGIN_AMI_REGREQ_STR = "4D6F610001";
    /**
     * The Moa mid pinlogin ami regreq str.
     */
    protected static final String moaMID_PINLOGIN_AMI_REGREQ_STR = "4D6F610003";
    /**
     * The Moa mid fingerlogin ami regreq str.
     */
    protected static final String moaMID_FINGERLOGIN_AMI_REGREQ_STR = "4D6F610005";
    /**
     * The Moa mid pinfingerlogin ami regreq str.
     */
    protected static final String moaMID_PINFINGERLOGIN_AMI_REGREQ_STR = "4D6F610007";

    /**
     * The Moa mid pin regreq str.
     */
    protected static final String moaMID_PIN_REGREQ_STR = "4D6F610101";
    /**
     * The Moa mid idexist req str.
     */
    protected static final String moaMID_IDEXIST_REQ_STR = "4D6F610302";

    /**
     * The Moa mid pin loginstartreq str.
     */
    protected static final String moaMID_PIN_LOGINSTARTREQ_STR = "4D6F610201";
    /**
     * The Moa mid pin loginreq str.
     */
    protected static final String moaMID_PIN_LOGINREQ_STR = "4D6F610203";
    /**
     * The Moa mid psw changereq str.
     */
    protected static final String moaMID_PSW_CHANGEREQ_STR = "4D6F610305";
    /**
     * The Moa mid psw resetreq str.
     */
    protected static final String moaMID_PSW_RESETREQ_STR = "4D6F610307";

    /**
     * The Moa mid finger regstartreq str.
     */
    protected static final String moaMID_FINGER_REGSTARTREQ_STR = "4D6F610104";
    /**
     * The Moa mid finger regreq str.
     */
    protected static final String moaMID_FINGER_REGREQ_STR = "4D6F610106";
    /**
     * The Moa mid finger loginstartreq str.
     */
    protected static final String moaMID_FINGER_LOGINSTARTREQ_STR = "4D6F610206";
    /**
     * The Moa mid finger loginreq str.
     */
    protected static final String moaMID_FINGER_LOGINREQ_STR = "4D6F610208";
    /**
     * The Moa mid bcwallet regreq str.
     */
    protected static final String moaMID_BCWALLET_REGREQ_STR = "4D6F610401";
    /**
     * The Moa mid bcwallet pswresetstartreq str.
     */
    protected static final String moaMID_BCWALLET_PSWRESETSTARTREQ_STR = "4D6F610403";
    /**
     * The Moa mid bcwallet pswresetreq str.
     */
    protected static final String moaMID_BCWALLET_PSWRESETREQ_STR = "4D6F610405";
    /**
     * The Moa mid bcwallet restorestartreq str.
     */
    protected static final String moaMID_BCWALLET_RESTORESTARTREQ_STR = "4D6F610407";
    /**
     * The Moa mid bcwallet restorereq str.
     */
    protected static final String moaMID_BCWALLET_RESTOREREQ_STR = "4D6F610409";
    /**
     * The moaMID_BCWREG_WDATACTRINANDROID string (응답 없음).
     */
    protected static final String moaMID_BCWREG_WDATACTRINANDROID = "4D6F610411";
    /**
     * The moaMID_BCWRPR_WDATACTRSYNCBADASREQ string.
     */
    protected static final String moaMID_BCWRPR_WDATACTRSYNCBADASREQ = "4D6F610419";

    /**
     * The Moa mid user unregistreq str.
     */
    protected static final String moaMID_USER_UNREGISTREQ_STR = "4D6F610501";

    /**
     * The constant MsgHeaderLen.
     */
    static int MsgHeaderLen = 9;
    /**
     * The constant MsgItemDefaultLen.
     */
    static int MsgItemDefaultLen = 4;

    /**
     * Item order for all four login-method registrations is the ID, then the login method ID, so
     * these four packets differ only in their first five bytes.
     */
    public byte[] AutoLoginAMIRegistRequestMsgGen(int idLen, byte[] idBytes, int loginMethodIDLen, byte[] loginMethodIDBytes) {
        return MsgPacketGen(moaMID_AUTOLOGIN_AMI_REGREQ_STR, new int[]{idLen, loginMethodIDLen}, idBytes, loginMethodIDBytes);
    }

    /**
     * Same layout as the auto-login registration, under its own message ID.
     */
    public byte[] PinLoginAMIRegistRequestMsgGen(int idLen, byte[] idBytes, int loginMethodIDLen, byte[] loginMethodIDBytes) {
        return MsgPacketGen(moaMID_PINLOGIN_AMI_REGREQ_STR, new int[]{idLen, loginMethodIDLen}, idBytes, loginMethodIDBytes);
    }

    public byte[] FingerLoginAMIRegistRequestMsgGen(int idLen, byte[] idBytes, int loginMethodIDLen, byte[] loginMethodIDBytes) {
        return MsgPacketGen(moaMID_FINGERLOGIN_AMI_REGREQ_STR, new int[]{idLen, loginMethodIDLen}, idBytes, loginMethodIDBytes);
    }

    /**
     * Same two-item layout as the three methods above, with the ID for the combined PIN and
     * fingerprint kind.
     */
    public byte[] PinAndFingerLoginAMIRegistRequestMsgGen(int idLen, byte[] idBytes, int loginMethodIDLen, byte[] loginMethodIDBytes) {
        return MsgPacketGen(moaMID_PINFINGERLOGIN_AMI_REGREQ_STR, new int[]{idLen, loginMethodIDLen}, idBytes, loginMethodIDBytes);
    }

    /**
     * Three items: ID, password digest, then the idPsw HMAC bytes; each length argument must not
     * exceed its array, because MsgPacketGen copies exactly that many bytes from the start.
     */
    public byte[] IdPswRegistRequestMsgGen(int idLen, byte[] idBytes, int pswDigestLen, byte[] pswDigestBytes, int idPswHmacLen, byte[] idPswHmacBytes) {
        // The length array and the item arrays must stay in step, because the i-th length is
        // written before the i-th item and decides how much of it is copied.
        return MsgPacketGen(moaMID_PIN_REGREQ_STR, new int[]{idLen, pswDigestLen, idPswHmacLen}, idBytes, pswDigestBytes, idPswHmacBytes);
    }

    /**
     * Worked example: ID "alice" (5 bytes) gives a body of 4+5 = 9 and a packet of 9+9 = 18 bytes:
     * 5 ID bytes, 00 00 00 09, 00 00 00 05, then the five ID bytes.
     */
    public byte[] IdExistMsgGen(int idLen, byte[] idBytes) {
        return MsgPacketGen(moaMID_IDEXIST_REQ_STR, new int[]{idLen}, idBytes);
    }

    /**
     * Carries one item, the caller's logInStartBytes, and no ID.
     */
    public byte[] PinLogInSatrtRequestMsgGen(int logInStartLen, byte[] logInStartBytes) {
        return MsgPacketGen(moaMID_PIN_LOGINSTARTREQ_STR, new int[]{logInStartLen}, logInStartBytes);
    }

    /**
     * Four items in this order: ID, hashed password, HMAC, then the nonce/OTP bytes.
     */
    public byte[] PinLogInRequestMsgGen(int idLen, byte[] idBytes, int hashPswLen, byte[] hashPswBytes, int hmacPswLen, byte[] hmacPswBytes, int nonceOTPLen, byte[] nonceOTPBytes) {
        return MsgPacketGen(moaMID_PIN_LOGINREQ_STR, new int[]{idLen, hashPswLen, hmacPswLen, nonceOTPLen}, idBytes, hashPswBytes, hmacPswBytes, nonceOTPBytes);
    }

    /**
     * Five items: ID, the current hash and HMAC, then the new hash and HMAC; swapping the two
     * pairs would still give a well-formed packet, so only the argument positions keep them apart.
     */
    public byte[] PswChangeRequestMsgGen(int idLen, byte[] idBytes, int existHashPswLen, byte[] existHashPswBytes, int existHmacPswLen, byte[] existHmacPswBytes,
                                         int changeHashPswLen, byte[] changeHashPswBytes, int changeHmacPswLen, byte[] changeHmacPswBytes) {
        return MsgPacketGen(moaMID_PSW_CHANGEREQ_STR, new int[]{idLen, existHashPswLen, existHmacPswLen, changeHashPswLen, changeHmacPswLen},
                idBytes, existHashPswBytes, existHmacPswBytes, changeHashPswBytes, changeHmacPswBytes);
    }

    /**
     * Unlike a change, a reset carries only the new hash and HMAC after the ID.
     */
    public byte[] PswReSetRequestMsgGen(int idLen, byte[] idBytes, int resetHashPswLen, byte[] resetHashPswBytes, int resetHmacPswLen, byte[] resetHmacPswBytes) {
        return MsgPacketGen(moaMID_PSW_RESETREQ_STR, new int[]{idLen, resetHashPswLen, resetHmacPswLen}, idBytes, resetHashPswBytes, resetHmacPswBytes);
    }

    /**
     * The fingerprint registration start carries the ID only.
     */
    public byte[] FingerprintRegistStartRequestMsgGen(int idLen, byte[] idBytes) {
        return MsgPacketGen(moaMID_FINGER_REGSTARTREQ_STR, new int[]{idLen}, idBytes);
    }

    /**
     * Three items: ID, public key, then signature.
     */
    public byte[] FingerprintRegistRequestMsgGen(int idLen, byte[] idBytes, int pukLen, byte[] pukBytes, int signLen, byte[] signBytes) {
        return MsgPacketGen(moaMID_FINGER_REGREQ_STR, new int[]{idLen, pukLen, signLen}, idBytes, pukBytes, signBytes);
    }

    /**
     * The fingerprint login start carries the ID only.
     */
    public byte[] FingerprintLogInStartRequestMsgGen(int idLen, byte[] idBytes) {
        return MsgPacketGen(moaMID_FINGER_LOGINSTARTREQ_STR, new int[]{idLen}, idBytes);
    }

    /**
     * Two items, ID and signature; no public key is sent with a login.
     */
    public byte[] FingerprintLogInRequestMsgGen(int idLen, byte[] idBytes, int signLen, byte[] signBytes) {
        return MsgPacketGen(moaMID_FINGER_LOGINREQ_STR, new int[]{idLen, signLen}, idBytes, signBytes);
    }

    /**
     * Six items in argument order; eWPukHmacEwPukWSaltBytes is one item, so a single length prefix
     * covers everything it combines.
     */
    public byte[] BCWalletRegistRequestMsgGen(int idLen, byte[] idBytes, int hashMoapayPswLen, byte[] hashMoapayPswBytes, int ckmiLen, byte[] ckmiBytes,
                                              int encHmacBCWPswLen, byte[] encHmacBCWPswBytes, int ewPrkLen, byte[] ewPrkBytes,
                                              int eWPukHmacEwPukWSaltLen, byte[] eWPukHmacEwPukWSaltBytes) {
        return MsgPacketGen(moaMID_BCWALLET_REGREQ_STR, new int[]{idLen, hashMoapayPswLen, ckmiLen, encHmacBCWPswLen, ewPrkLen, eWPukHmacEwPukWSaltLen},
                idBytes, hashMoapayPswBytes, ckmiBytes, encHmacBCWPswBytes, ewPrkBytes, eWPukHmacEwPukWSaltBytes);
    }

    /**
     * Reports the on-device wallet data result: ID, then the result bytes.
     */
    public byte[] bcwRegWDataCreateResultInAndroidMsgGen(int idLen, byte[] idBytes, int wDataCreateResultLen, byte[] wDataCreateResultBytes) {
        return MsgPacketGen(moaMID_BCWREG_WDATACTRINANDROID, new int[]{idLen, wDataCreateResultLen}, idBytes, wDataCreateResultBytes);
    }

    /**
     * The wallet password reset start carries the ID only.
     */
    public byte[] BCWalletPswReSetStartRequestMsgGen(int idLen, byte[] idBytes) {
        return MsgPacketGen(moaMID_BCWALLET_PSWRESETSTARTREQ_STR, new int[]{idLen}, idBytes);
    }

    /**
     * ID, then the four new wallet items in argument order, the last of them again one combined
     * item.
     */
    public byte[] BCWalletPswReSetRequestMsgGen(int idLen, byte[] idBytes, int newHashMoapayResetPswLen, byte[] newHashMoapayResetPswBytes,
                                                int newEhmacWPswLen, byte[] newEhmacWPswBytes, int newEwPrkLen, byte[] newEwPrkBytes,
                                                int newEwPukHmacEwPukwSaltLen, byte[] newEwPukHmacEwPukwSaltBytes) {
        return MsgPacketGen(moaMID_BCWALLET_PSWRESETREQ_STR, new int[]{idLen, newHashMoapayResetPswLen, newEhmacWPswLen, newEwPrkLen, newEwPukHmacEwPukwSaltLen},
                idBytes, newHashMoapayResetPswBytes, newEhmacWPswBytes, newEwPrkBytes, newEwPukHmacEwPukwSaltBytes);
    }

    /**
     * The restore start and the restore request below both carry just the ID, under different
     * message IDs.
     */
    public byte[] BCWalletRestoreStartRequestMsgGen(int idLen, byte[] idBytes) {
        return MsgPacketGen(moaMID_BCWALLET_RESTORESTARTREQ_STR, new int[]{idLen}, idBytes);
    }

    public byte[] BCWalletRestoreRequestMsgGen(int idLen, byte[] idBytes) {
        return MsgPacketGen(moaMID_BCWALLET_RESTOREREQ_STR, new int[]{idLen}, idBytes);
    }

    /**
     * Three items: ID, data-creation result, then salt.
     */
    public byte[] BCWalletPswReSetWDataCreateResultAndSyncCheckRequestMsgGen(int idLen, byte[] idBytes, int wDataCreateResultLen, byte[] wDataCreateResultBytes,
                                                                             int wSaltLen, byte[] wSaltBytes) {
        return MsgPacketGen(moaMID_BCWRPR_WDATACTRSYNCBADASREQ, new int[]{idLen, wDataCreateResultLen, wSaltLen}, idBytes, wDataCreateResultBytes, wSaltBytes);
    }

    /**
     * Unregistration carries the ID only.
     */
    public byte[] UserUnRegistRequestMsgGen(int idLen, byte[] idBytes) {
        return MsgPacketGen(moaMID_USER_UNREGISTREQ_STR, new int[]{idLen}, idBytes);
    }

    /**
     * MID, Body 길이, 그리고 아이템마다 길이와 값(앞에서부터 그 길이만큼)을 순서대로 담는다.
     */
    private static byte[] MsgPacketGen(String midStr, int[] itemLens, byte[]... items) {
        // The body counts one 4-byte prefix plus the declared data size per item, so an empty
        // itemLens gives a body of 0 and a packet of just the 9-byte header.
        int bodyLen = 0;
        for (int itemLen : itemLens) {
            bodyLen += MsgItemDefaultLen + itemLen;
        }
        // The allocation is exact, header plus body, so a write beyond it throws
        // BufferOverflowException; big-endian order puts the most significant byte of each int
        // first.
        ByteBuffer msgByteBuffer = ByteBuffer.allocate(MsgHeaderLen + bodyLen).order(ByteOrder.BIG_ENDIAN);
        // A 10-character hex constant decodes to the 5 bytes that MsgHeaderLen counts on.
        msgByteBuffer.put(Hex.decode(midStr));
        // The body length excludes the 9 header bytes; the test reader compares it with what
        // remains after the header.
        msgByteBuffer.putInt(bodyLen);
        // The loop runs over items, so every array passed needs a length entry at the same index,
        // or the itemLens lookup throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < items.length; i++) {
            msgByteBuffer.putInt(itemLens[i]);
            // Only the first itemLens[i] bytes are copied: a longer array is cut to the declared
            // length, and a shorter one makes put throw IndexOutOfBoundsException.
            msgByteBuffer.put(items[i], 0, itemLens[i]);
        }
        // array() gives the backing array, whose size is exactly the allocated length, so no
        // trimming is needed.
        return msgByteBuffer.array();
    }
}
