/*
 * Exercises each client job through the request builders and the reply router. The helpers at the
 * top build a server reply in the same layout MsgPacketGen writes (5-byte ID, 4-byte body length,
 * length-prefixed items) and read a Base64 request back field by field. passwordItems and verifies
 * recompute the expected crypto results separately with Bouncy Castle. Before each test the static
 * file paths of AndroidIDProcess point into a fresh temporary directory, so tests that write key
 * or ID files start from empty files. Most tests check one request, then route one or more
 * replies.
 */
package org.ixsalio.auth.userauth.client.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of ../shared/JOBS.md through their real calls: each request read back, and a reply made
 * here routed through MoaClientMsgParser.MoaClientAuthMsgPacketParser.
 */
class MoaClientJobsTest {

    /**
     * A String item becomes its UTF-8 bytes and anything else is cast to byte[], so passing any
     * other type throws ClassCastException.
     */
    static byte[] bytes(Object item) {
        return item instanceof String ? ((String) item).getBytes(StandardCharsets.UTF_8) : (byte[]) item;
    }

    /** A server reply in the message layout, Base64-encoded; String items are sent as UTF-8. */
    static String reply(String midHex, Object... items) {
        // The items are written into the body first, so its total size is known before the header
        // is built.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object item : items) {
            byte[] bytes = bytes(item);
            // ByteBuffer defaults to big-endian, matching the client's putInt order; for example,
            // the String "0x5013" gives 00 00 00 06 followed by its six bytes.
            body.write(ByteBuffer.allocate(4).putInt(bytes.length).array(), 0, 4);
            body.write(bytes, 0, bytes.length);
        }
        // 9 header bytes (5 for the ID, 4 for the length) plus the body; midHex must decode to
        // exactly 5 bytes for this layout to hold.
        ByteBuffer msg = ByteBuffer.allocate(9 + body.size());
        // Worked size: reply("4D6F610303", "0x5013") has a 10-byte body and a 19-byte message.
        msg.put(Hex.decode(midHex)).putInt(body.size()).put(body.toByteArray());
        return Base64.toBase64String(msg.array());
    }

    /** Reads a Base64 request and checks its id, body length and items (String items as UTF-8). */
    static void assertRequest(String requestBase64, String midHex, Object... expected) {
        // The reads mirror MsgPacketGen's writes in the same order; each get advances the buffer
        // position.
        ByteBuffer msg = ByteBuffer.wrap(Base64.decode(requestBase64));
        byte[] mid = new byte[5];
        msg.get(mid);
        // Hex.toHexString yields lowercase, so the result is upper-cased to compare with the
        // uppercase ID constants.
        assertEquals(midHex, Hex.toHexString(mid).toUpperCase());
        int bodyLen = msg.getInt();
        // The declared body length must equal the bytes left after the header exactly.
        assertEquals(bodyLen, msg.remaining());
        for (Object item : expected) {
            // Each item's array is sized from its own length prefix; a prefix larger than the
            // remaining data makes get throw BufferUnderflowException.
            byte[] read = new byte[msg.getInt()];
            msg.get(read);
            assertArrayEquals(bytes(item), read);
        }
        // Fails if the request holds more items than expected.
        assertFalse(msg.hasRemaining());
    }

    /**
     * The single entry point for every reply routed in these tests.
     */
    static String route(String replyBase64) throws Exception {
        return MoaClientMsgParser.MoaClientAuthMsgPacketParser(replyBase64);
    }

    /**
     * Gives a recognisable byte pattern of a chosen size; for example, filled(20, 7) is twenty
     * bytes of value 7.
     */
    static byte[] filled(int length, int value) {
        byte[] bytes = new byte[length];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }

    /**
     * The password items computed here with Bouncy Castle directly: SHA-256 of the password
     * encrypted with AES/CBC/PKCS7Padding (key: first 16 bytes of SHA-256 of the ID, fixed IV),
     * then its HMAC-SHA256 keyed with the ID.
     */
    static byte[][] passwordItems(String id, String password) throws Exception {
        BouncyCastleProvider bc = new BouncyCastleProvider();
        // Keeping 16 of the 32 digest bytes gives a 128-bit AES key.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256", bc).digest(bytes(id)), 16);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS7Padding", bc);
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(Hex.decode("00FF0000FF00FF000000FFFF000000FF")));
        // The digest is taken over the ciphertext, not the plain password, so with the fixed IV
        // the same ID and password always give the same items.
        byte[] hash = MessageDigest.getInstance("SHA-256", bc).digest(aes.doFinal(bytes(password)));
        Mac hmac = Mac.getInstance("HmacSHA256", bc);
        hmac.init(new SecretKeySpec(bytes(id), "HmacSHA256"));
        // Returned as {digest, HMAC}, the order in which requests carry them after the ID.
        return new byte[][]{hash, hmac.doFinal(hash)};
    }

    /**
     * True only if the signature was made over the parts fed in the given order; tests call it a
     * second time with the parts swapped to show that order matters.
     */
    static boolean verifies(byte[] publicKey, byte[] signature, byte[]... signed) throws Exception {
        BouncyCastleProvider bc = new BouncyCastleProvider();
        Signature verifier = Signature.getInstance("SHA256withECDSA", bc);
        // Expects an X.509-encoded public key, the form the key file written by
        // FingerprintECDSAkeyPairGen decodes to.
        verifier.initVerify(KeyFactory.getInstance("EC", bc).generatePublic(new X509EncodedKeySpec(publicKey)));
        for (byte[] part : signed) {
            verifier.update(part);
        }
        return verifier.verify(signature);
    }

    /**
     * JUnit injects a new directory for each test.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void deviceFilesInTempDir() {
        // These paths are static fields shared by every AndroidIDProcess caller, so each test
        // resets them before any call that reads or writes these files.
        AndroidIDProcess.androidIdManageFile = dir.resolve("androidIDManageFile.dat").toString();
        AndroidIDProcess.androidFingerPublicKeyFile = dir.resolve("androidFingerPublic.key").toString();
        AndroidIDProcess.androidFingerPrivateKeyFile = dir.resolve("androidFingerPrivate.key").toString();
        AndroidIDProcess.androidFingerAuthTokenFile = dir.resolve("androidFingerAuthToken.dat").toString();
    }

    // ===== Job 1: routing

    @Test
    void routeGivesNoticeForNullAndNullForUnknownId() throws Exception {
        // A null reply yields a notice string, while a well-formed reply with an unrecognised ID
        // yields null.
        assertTrue(route(null).startsWith("The received Server Auth message is null."));
        assertNull(route(reply("4D6F61FFFF", "0x5013")));
    }

    // ===== Jobs 2 to 5: sign-up

    @Test
    void idDuplicateCheck() throws Exception {
        assertRequest(MoaClientRegistLib.IdExistMsgGenProcess("alice"), "4D6F610302", "alice");
        // A reply holding only a result code comes back as that code's text.
        assertEquals("0x5013", route(reply("4D6F610303", "0x5013")));
    }

    @Test
    void passwordSignUpCarriesEncryptedPasswordDigestAndHmac() throws Exception {
        // The expected items are computed separately, so this checks the whole password pipeline
        // as well as the packet layout.
        byte[][] psw = passwordItems("alice", "pin1234");
        assertRequest(MoaClientRegistLib.IdPswRegistMsgGenProcess("alice", "pin1234"), "4D6F610101", "alice", psw[0], psw[1]);
        assertEquals("0x5021", route(reply("4D6F610102", "0x5021")));
    }

    @Test
    void fingerprintSignUpStart() throws Exception {
        assertRequest(MoaClientRegistLib.FingerRegistStartRequestMsgGenProcess("alice"), "4D6F610104", "alice");
        byte[] token = filled(20, 7);
        // The two code strings and the token bytes come back joined by '$', with the token in
        // Base64.
        assertEquals("0x5031$0x5033$" + Base64.toBase64String(token), route(reply("4D6F610105", "0x5031", "0x5033", token)));
    }

    @Test
    void fingerprintSignUpSignsTokenThenPublicKey() throws Exception {
        String tokenB64 = Base64.toBase64String(filled(20, 7));
        // Key generation writes three Base64 files: public key, private key and the token passed
        // in.
        AndroidIDProcess.FingerprintECDSAkeyPairGen("secp256r1", "SHA256withECDSA", tokenB64);
        byte[] puk = Base64.decode(AndroidIDProcess.androidKeyStoreFileRead(AndroidIDProcess.androidFingerPublicKeyFile));
        byte[] prk = Base64.decode(AndroidIDProcess.androidKeyStoreFileRead(AndroidIDProcess.androidFingerPrivateKeyFile));
        byte[] token = Base64.decode(AndroidIDProcess.androidKeyStoreFileRead(AndroidIDProcess.androidFingerAuthTokenFile));
        assertArrayEquals(filled(20, 7), token);
        // Only the owner may read or write the private key file; this check needs a POSIX file
        // system.
        assertEquals(PosixFilePermissions.fromString("rw-------"),
                Files.getPosixFilePermissions(Paths.get(AndroidIDProcess.androidFingerPrivateKeyFile)));

        byte[] sign = AndroidIDProcess.FingerprintRegistEcdsaSignGen("secp256r1", "SHA256withECDSA", prk, puk, token);
        // The registration signature covers the token and then the public key; the swapped check
        // must fail.
        assertTrue(verifies(puk, sign, token, puk));
        assertFalse(verifies(puk, sign, puk, token));
        assertRequest(MoaClientRegistLib.FingerRegistRequestMsgGenProcess("alice", puk, sign), "4D6F610106", "alice", puk, sign);
        assertEquals("0x5035", route(reply("4D6F610107", "0x5035")));
    }

    // ===== Jobs 6 to 13: login and account

    @Test
    void pinLoginStartGivesNonceInHex() throws Exception {
        // The PIN login start request carries no ID, only the text item "0x5040".
        assertRequest(MoaClientLogInLib.PinLogInStartRequestMsgGenProcess(), "4D6F610201", "0x5040");
        // The nonce bytes 00 FF 10 come back as the lowercase hex string "00ff10".
        assertEquals("00ff10", route(reply("4D6F610202", Hex.decode("00FF10"))));
    }

    @Test
    void pinLoginCarriesPasswordItemsAndNonce() throws Exception {
        byte[][] psw = passwordItems("alice", "pin1234");
        // The hex nonce is passed back as text and is sent as its three raw bytes, after the ID
        // and the password items.
        assertRequest(MoaClientLogInLib.PINLogInRequestMsgGenProcess("alice", "pin1234", "00ff10"), "4D6F610203",
                "alice", psw[0], psw[1], Hex.decode("00FF10"));
        assertEquals("0x5043", route(reply("4D6F610204", "0x5043")));
    }

    @Test
    void fingerprintLoginStart() throws Exception {
        assertRequest(MoaClientLogInLib.FingerLogInStartRequestMsgGenProcess("alice"), "4D6F610206", "alice");
        byte[] nonce = filled(16, 3);
        byte[] token = filled(20, 7);
        // Four parts joined by '$': two codes, then the nonce and the token, each in Base64.
        assertEquals("0x5051$0x5053$" + Base64.toBase64String(nonce) + "$" + Base64.toBase64String(token),
                route(reply("4D6F610207", "0x5051", "0x5053", nonce, token)));
    }

    @Test
    void fingerprintLoginSignsNonceThenToken() throws Exception {
        AndroidIDProcess.FingerprintECDSAkeyPairGen("secp256r1", "SHA256withECDSA", "token");
        byte[] puk = Base64.decode(AndroidIDProcess.androidKeyStoreFileRead(AndroidIDProcess.androidFingerPublicKeyFile));
        byte[] prk = Base64.decode(AndroidIDProcess.androidKeyStoreFileRead(AndroidIDProcess.androidFingerPrivateKeyFile));
        byte[] nonce = filled(16, 3);
        byte[] token = filled(20, 7);

        // Login signs the nonce and then the token, unlike registration, which signs the token and
        // then the public key.
        byte[] sign = AndroidIDProcess.FingerprintLogInEcdsaSignGen("secp256r1", "SHA256withECDSA", prk, nonce, token);
        assertTrue(verifies(puk, sign, nonce, token));
        assertFalse(verifies(puk, sign, token, nonce));
        // Only the ID and the signature are sent.
        assertRequest(MoaClientLogInLib.FingerLogInRequestMsgGenProcess("alice", sign), "4D6F610208", "alice", sign);
        assertEquals("0x5055", route(reply("4D6F610209", "0x5055")));
    }

    @Test
    void passwordReset() throws Exception {
        byte[][] psw = passwordItems("alice", "new5678");
        assertRequest(MoaClientLogInLib.PswReSetRequestMsgGenProcess("alice", "new5678"), "4D6F610307", "alice", psw[0], psw[1]);
        assertEquals("0x5061", route(reply("4D6F610308", "0x5061")));
    }

    @Test
    void passwordChangeCarriesOldThenNewPasswordItems() throws Exception {
        byte[][] old = passwordItems("alice", "pin1234");
        byte[][] changed = passwordItems("alice", "new5678");
        // The old password items come before the new ones.
        assertRequest(MoaClientLogInLib.PswChangeRequestMsgGenProcess("alice", "pin1234", "new5678"), "4D6F610305",
                "alice", old[0], old[1], changed[0], changed[1]);
        // A two-code reply comes back as both codes joined by '$'.
        assertEquals("0x5071$0x5073", route(reply("4D6F610306", "0x5071", "0x5073")));
    }

    @Test
    void signOut() throws Exception {
        assertRequest(MoaClientLogInLib.UserUnRegistRequestMsgGenProcess("alice"), "4D6F610501", "alice");
        assertEquals("0x5081", route(reply("4D6F610502", "0x5081")));
    }

    @Test
    void loginMethodRegistrationOfEachKind() throws Exception {
        // The four kinds share one item layout and differ only in request ID; each reply's single
        // item is returned unchanged.
        assertRequest(MoaClientLogInLib.AutoLoginAMIRegistRequestMsgGenProcess("alice", "AMI1"), "4D6F610001", "alice", "AMI1");
        assertRequest(MoaClientLogInLib.PinLoginAMIRegistRequestMsgGenProcess("alice", "AMI2"), "4D6F610003", "alice", "AMI2");
        assertRequest(MoaClientLogInLib.FingerLoginAMIRegistRequestMsgGenProcess("alice", "AMI3"), "4D6F610005", "alice", "AMI3");
        assertRequest(MoaClientLogInLib.PinAndFingerLoginAMIRegistRequestMsgGenProcess("alice", "AMI4"), "4D6F610007", "alice", "AMI4");
        assertEquals("auto", route(reply("4D6F610002", "auto")));
        assertEquals("pin", route(reply("4D6F610004", "pin")));
        assertEquals("finger", route(reply("4D6F610006", "finger")));
        assertEquals("both", route(reply("4D6F610008", "both")));
    }

    // ===== Jobs 14 to 17: wallet

    static final byte[] EW_PUK = filled(65, 1);
    /**
     * Distinct fill bytes and lengths (65, 32, 32, 48) make each wallet part recognisable in the
     * expected strings.
     */
    static final byte[] HMAC_EW_PUK = filled(32, 2);
    static final byte[] W_SALT = filled(32, 3);
    static final byte[] EW_PRK = filled(48, 4);
    /**
     * One 129-byte item: the 65-byte public key, the 32-byte HMAC and the 32-byte salt, in that
     * order.
     */
    static final byte[] EW_PUK_HMAC_W_SALT = Arrays.concatenate(EW_PUK, HMAC_EW_PUK, W_SALT);
    /**
     * The text form that the wallet API takes and gives: Base64 of the private key, public key and
     * salt, joined by '$'.
     */
    static final String EW_PRK_PUK_SALT_B64 = Base64.toBase64String(EW_PRK) + "$" + Base64.toBase64String(EW_PUK) + "$" + Base64.toBase64String(W_SALT);

    @Test
    void walletSignUpAndDeviceReport() throws Exception {
        byte[] hashPsw = filled(32, 5);
        byte[] encHmac = filled(32, 6);
        // The last argument is the Base64 HMAC, '%', then the prk$puk$salt text; the request
        // regroups these into a private key item and one combined item of public key, HMAC and
        // salt.
        String request = MoaClientBCWalletLibAndAPI.BCWalletRegistRequestMsgGenProcess("alice", Base64.toBase64String(hashPsw), "ckmi",
                Base64.toBase64String(encHmac), Base64.toBase64String(HMAC_EW_PUK) + "%" + EW_PRK_PUK_SALT_B64);
        assertRequest(request, "4D6F610401", "alice", hashPsw, "ckmi", encHmac, EW_PRK, EW_PUK_HMAC_W_SALT);
        // The device report carries the ID and the result code as text.
        assertRequest(MoaClientBCWalletLibAndAPI.BCWalletRegistWDataCreateResultInAndroidMsgGenProcess("alice", "0x5091"),
                "4D6F610411", "alice", "0x5091");
        assertEquals("0x5093", route(reply("4D6F610402", "0x5093")));
    }

    @Test
    void walletReplyWithItemLongerThanTheBytesLeftThrows() {
        byte[] reply = Base64.decode(reply("4D6F610402", "0x5093"));
        // Offset 12 is the low byte of the first item's length (5 ID bytes, 4 body-length bytes,
        // then its 3 high bytes); raising it from 6 to 100 leaves too few bytes to read.
        reply[12] = 100;
        assertThrows(BufferUnderflowException.class, () -> route(Base64.toBase64String(reply)));
    }

    @Test
    void walletRestoreSplitsKeysAtFixedOffsetsOrGivesPlaceholder() throws Exception {
        assertRequest(MoaClientBCWalletLibAndAPI.BCWalletRestoreStartRequestMsgGenProcess("alice"), "4D6F610407", "alice");
        assertEquals("ckmi", route(reply("4D6F610408", "ckmi")));
        assertRequest(MoaClientBCWalletLibAndAPI.BCWalletRestoreRequestMsgGenProcess("alice"), "4D6F610409", "alice");
        // Routing splits the combined item back into the HMAC and the prk$puk$salt text, joined
        // with '%' after the result code.
        assertEquals("0x5099%" + Base64.toBase64String(HMAC_EW_PUK) + "%" + EW_PRK_PUK_SALT_B64,
                route(reply("4D6F610410", "0x5099", EW_PRK, EW_PUK_HMAC_W_SALT)));
        // Empty items come back as nullData placeholders in the same '%' and '$' shape.
        assertEquals("0x509B%nullData%nullData$nullData$nullData", route(reply("4D6F610410", "0x509B", "", "")));
    }

    @Test
    void walletPasswordReset() throws Exception {
        assertRequest(MoaClientBCWalletLibAndAPI.BCWalletPswReSetStartRequestMsgGenProcess("alice"), "4D6F610403", "alice");
        byte[] eHmacWPsw = filled(32, 6);
        // After the code come ckmi and the Base64 HMAC as separate '%' parts, then the HMAC and
        // the prk$puk$salt text taken from the two key items.
        assertEquals("0x5111%ckmi%" + Base64.toBase64String(eHmacWPsw) + "%" + Base64.toBase64String(HMAC_EW_PUK) + "%" + EW_PRK_PUK_SALT_B64,
                route(reply("4D6F610404", "0x5111", "ckmi", eHmacWPsw, EW_PRK, EW_PUK_HMAC_W_SALT)));
        assertEquals("0x5112%nullData%nullData%nullData%nullData$nullData$nullData",
                route(reply("4D6F610404", "0x5112", "", "", "", "")));

        byte[] hashPsw = filled(32, 5);
        // Takes the same Base64 text the reply produced and sends the raw bytes, regrouped as in
        // wallet sign-up.
        String request = MoaClientBCWalletLibAndAPI.BCWalletPswReSetRequestMsgGenProcess("alice", Base64.toBase64String(hashPsw),
                Base64.toBase64String(eHmacWPsw), Base64.toBase64String(HMAC_EW_PUK), EW_PRK_PUK_SALT_B64);
        assertRequest(request, "4D6F610405", "alice", hashPsw, eHmacWPsw, EW_PRK, EW_PUK_HMAC_W_SALT);
        assertEquals("0x5113", route(reply("4D6F610406", "0x5113")));
    }

    @Test
    void walletPasswordResetFollowUpSendsRawSalt() throws Exception {
        // The salt is given as Base64 and sent as its 32 raw bytes.
        assertRequest(MoaClientBCWalletLibAndAPI.BCWalletPswReSetWDataCreateResultAndSyncCheckRequestMsgGenProcess("alice", "0x5121",
                Base64.toBase64String(W_SALT)), "4D6F610419", "alice", "0x5121", W_SALT);
        assertEquals("0x5123$0x5125", route(reply("4D6F610420", "0x5123", "0x5125")));
    }

    // ===== Job 18: the device's local ID record

    @Test
    void localIdRecord() throws Exception {
        // With no ID file yet, the check returns a not-found code string.
        assertEquals("0x7F=ID Not Found", AndroidIDProcess.androidLocalIDExistCheck());
        // Reading a file that does not exist gives null instead of throwing.
        assertNull(AndroidIDProcess.androidKeyStoreFileRead(dir.resolve("missing.dat").toString()));

        AndroidIDProcess.nonMemberPinGen("device-uid");
        byte[] pin = MessageDigest.getInstance("SHA-256").digest(bytes("device-uid"));
        // The record holds a code, the Base64 SHA-256 of the device UID, then two more codes, all
        // joined by '$'.
        assertEquals("0x71$" + Base64.toBase64String(pin) + "$0x80$0x90", AndroidIDProcess.androidLocalIDExistCheck());

        // A stored record replaces what the check reports, and the file holds exactly the given
        // text.
        AndroidIDProcess.androidKeyStoreStorage("0x72$alice");
        assertEquals("0x72$alice", AndroidIDProcess.androidLocalIDExistCheck());
        assertEquals("0x72$alice", AndroidIDProcess.androidKeyStoreFileRead(AndroidIDProcess.androidIdManageFile));
    }
}
