/*
 * Builds the client's wallet request packets and parses the server's response packets for
 * registration, restore and password reset. Request builders take text ids and Base64 fields,
 * decode them to bytes, pack EwPuk, hmac(EwPuk) and wSalt into one composite field, and hand
 * length-and-bytes pairs to MoaClientMsgPacketLib. Each built packet is returned as Base64 text.
 * Response parsers rewind the given ByteBuffer, read it big-endian (a 5-byte MID, a skipped 4-byte
 * body length, then length-prefixed items), and flatten the items into strings joined with % and
 * $. Every member is static, so the charset and packet builder are shared by all calls.
 */
package org.ixsalio.auth.userauth.client.api;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.StringTokenizer;

import org.bouncycastle.util.encoders.Base64;
import org.ixsalio.crypto.coreapi.DigestCoreAPI;
import org.ixsalio.crypto.coreapi.SecureRNGCoreAPI;
import org.ixsalio.crypto.coreapi.SymmetricCoreAPI;

/**
 * Holds no per-instance state, so callers use the static methods directly, and each request
 * builder can be paired with the parser for the same flow.
 */
public class MoaClientBCWalletLibAndAPI {

    /**
     * Ids and plain-text results go through UTF-8, while key material arrives as Base64 and is
     * decoded separately rather than through this charset.
     */
    static Charset charset = Charset.forName("UTF-8");

    static int MsgHeaderLen = 9;

    /**
     * Size of the message ID prefix each parser copies out first; changing it shifts every later
     * read in every parser.
     */
    static int MsgMidLen = 5;
    static int MsgBodyLen = 4;
    static int MsgItemDefaultLen = 4;
    static SecureRNGCoreAPI srng = new SecureRNGCoreAPI();
    static DigestCoreAPI dc = new DigestCoreAPI();
    static SymmetricCoreAPI sc = null;

    /**
     * Shared packet builder that writes the actual wire layout; every request method here only
     * prepares its length-and-bytes arguments.
     */
    static MoaClientMsgPacketLib moaClientMsgPacketLib = new MoaClientMsgPacketLib();

    ////// BC 월렛 회원가입

    public static String BCWalletRegistRequestMsgGenProcess(String idStr, String hashMoapayPswB64Str, String ckmiStr, String encHmacWPswBase64Str, String hmacEwPukPerEwPrkwAndEwPukAndwSaltBase64Str) {

        // The id and ckmi are sent as UTF-8 text, while the password hash and encrypted HMAC are
        // Base64-decoded to raw bytes before packing.
        byte[] idBytes = idStr.getBytes(charset);
        byte[] ckmiBytes = ckmiStr.getBytes(charset);
        byte[] encHmacBCWPswBytes = Base64.decode(encHmacWPswBase64Str); //Base64 Decoding

        byte[] hashMoapayPswBytes = Base64.decode(hashMoapayPswB64Str); //Base64 Decoding

        //입력 형태: hmac(EwPuk)%EwPrk$EwPuk$wSalt (각 항목 Base64 Encoding String)
        StringTokenizer bcwRegReqMsgPercentTokenST = new StringTokenizer(hmacEwPukPerEwPrkwAndEwPukAndwSaltBase64Str, "%");
        // Only the first two %-tokens are read, and a missing token makes nextToken throw
        // NoSuchElementException. StringTokenizer skips empty tokens, so "a%%b" still yields "a"
        // then "b".
        String hmacEwPukBase64Str = bcwRegReqMsgPercentTokenST.nextToken();
        String EwPrkwAndEwPukAndwSaltBase64Str = bcwRegReqMsgPercentTokenST.nextToken();
        byte[] hmacEwPukBytes = Base64.decode(hmacEwPukBase64Str); //Base64 Decoding

        StringTokenizer bcwRegReqMsgDollarTokenST = new StringTokenizer(EwPrkwAndEwPukAndwSaltBase64Str, "$");
        // The second %-token must hold at least three $-separated parts in EwPrk, EwPuk, wSalt
        // order; any further parts are ignored.
        String ewPrkBase64Str = bcwRegReqMsgDollarTokenST.nextToken();
        String ewPukBase64Str = bcwRegReqMsgDollarTokenST.nextToken();
        String wSaltBase64Str = bcwRegReqMsgDollarTokenST.nextToken();
        byte[] ewPrkBytes = Base64.decode(ewPrkBase64Str); //Base64 Decoding
        byte[] ewPukBytes = Base64.decode(ewPukBase64Str); //Base64 Decoding
        byte[] wSaltBytes = Base64.decode(wSaltBase64Str); //Base64 Decoding

        //EwPuk | hmac(EwPuk) | wSalt 순서로 연결
        byte[] eWPukHmacEwPukWSaltBytes = new byte[ewPukBytes.length + hmacEwPukBytes.length + wSaltBytes.length];
        // Worked example: a 65-byte EwPuk, 32-byte hmac and 32-byte wSalt give a 129-byte array,
        // with hmac at offset 65 and wSalt at offset 97. These are the same offsets the restore
        // and reset-start parsers split on.
        System.arraycopy(ewPukBytes, 0, eWPukHmacEwPukWSaltBytes, 0, ewPukBytes.length);
        System.arraycopy(hmacEwPukBytes, 0, eWPukHmacEwPukWSaltBytes, ewPukBytes.length, hmacEwPukBytes.length);
        System.arraycopy(wSaltBytes, 0, eWPukHmacEwPukWSaltBytes, ewPukBytes.length + hmacEwPukBytes.length, wSaltBytes.length);

            // Each item is passed as its length followed by its bytes. EwPrk goes as its own item,
            // separate from the concatenated public composite.
            byte[] bcWalletRegReqMsgGen
                = moaClientMsgPacketLib.BCWalletRegistRequestMsgGen(
                    idBytes.length, idBytes,
                    hashMoapayPswBytes.length, hashMoapayPswBytes,
                    ckmiBytes.length, ckmiBytes,
                    encHmacBCWPswBytes.length, encHmacBCWPswBytes,
                    ewPrkBytes.length, ewPrkBytes,
                    eWPukHmacEwPukWSaltBytes.length, eWPukHmacEwPukWSaltBytes
            );

        // The binary packet is Base64-encoded so the caller can carry it as a string.
        return Base64.toBase64String(bcWalletRegReqMsgGen);
    }

    /**
     * Reads one length-prefixed result after the header and returns it. The MID is copied only to
     * advance the buffer and is then discarded.
     */
    public static String BCWalletRegistResponseMsgParser(ByteBuffer receivedBCWalletRegResByteBuffer) {

        // Forcing big-endian order and rewinding to 0 makes the parse independent of the buffer's
        // earlier state, but it also leaves the caller's buffer position moved past the items
        // read.
        receivedBCWalletRegResByteBuffer.order(ByteOrder.BIG_ENDIAN);
        receivedBCWalletRegResByteBuffer.position(0);

        byte[] bcWalletRegResMIDBytes = new byte[MsgMidLen];
        receivedBCWalletRegResByteBuffer.get(bcWalletRegResMIDBytes, 0, bcWalletRegResMIDBytes.length);
        //메시지 바디 길이 건너뛰기
        receivedBCWalletRegResByteBuffer.getInt();

        // A negative length, or one larger than the bytes left, makes checkedLength throw
        // BufferUnderflowException before anything is allocated.
        int resultLen = receivedBCWalletRegResByteBuffer.getInt();
        //BC월렛(DB & DS) 회원가입 결과 문자열(Byte Array) 담기
        byte[] bcWalletAuthDBRegistResultBytes = new byte[checkedLength(receivedBCWalletRegResByteBuffer, resultLen)];
        receivedBCWalletRegResByteBuffer.get(bcWalletAuthDBRegistResultBytes, 0, bcWalletAuthDBRegistResultBytes.length);
        // No charset is passed here, so the bytes are decoded with the platform default charset.
        String bcWalletAuthDBRegistResultStr = new String(bcWalletAuthDBRegistResultBytes);

        return bcWalletAuthDBRegistResultStr;
    }

    /**
     * Reports the client-side WData creation result after registration. Both values go out as
     * UTF-8 text, and nothing is Base64-decoded.
     */
    public static String BCWalletRegistWDataCreateResultInAndroidMsgGenProcess(String idStr, String bcwRegWDataCreateResultInAndroidStr) {

        byte[] idBytes = idStr.getBytes(charset);
        byte[] bcwRegWDataCreateResultInAndroidBytes = bcwRegWDataCreateResultInAndroidStr.getBytes(charset);

        byte[] bcwRegWDataCreateResultInAndroidMsgGen
                = moaClientMsgPacketLib.bcwRegWDataCreateResultInAndroidMsgGen(
                idBytes.length, idBytes,
                bcwRegWDataCreateResultInAndroidBytes.length, bcwRegWDataCreateResultInAndroidBytes
        );

        return Base64.toBase64String(bcwRegWDataCreateResultInAndroidMsgGen);
    }

    ////// BC 월렛 복구

    public static String BCWalletRestoreStartRequestMsgGenProcess(String idStr) {

        // The restore-start request carries only the id.
        byte[] idBytes = idStr.getBytes(charset);

        byte[] bcWalletRestoreStartReqMsgGen = moaClientMsgPacketLib.BCWalletRestoreStartRequestMsgGen(idBytes.length, idBytes);

        return Base64.toBase64String(bcWalletRestoreStartReqMsgGen);
    }

    /**
     * Same header handling as the other parsers, followed by a single ckmi item decoded as UTF-8.
     */
    public static String BCWalletRestoreStartResponseMsgParser(ByteBuffer receivedBCWalletRestoreStartResByteBuffer) {

        receivedBCWalletRestoreStartResByteBuffer.order(ByteOrder.BIG_ENDIAN);
        receivedBCWalletRestoreStartResByteBuffer.position(0);

        byte[] bcWalletRestoreStartResMIDBytes = new byte[MsgMidLen];
        receivedBCWalletRestoreStartResByteBuffer.get(bcWalletRestoreStartResMIDBytes, 0, bcWalletRestoreStartResMIDBytes.length);
        //메시지 바디 길이 건너뛰기
        receivedBCWalletRestoreStartResByteBuffer.getInt();

        int ckmiLen = receivedBCWalletRestoreStartResByteBuffer.getInt();
        byte[] ckmiBytes = new byte[checkedLength(receivedBCWalletRestoreStartResByteBuffer, ckmiLen)];
        receivedBCWalletRestoreStartResByteBuffer.get(ckmiBytes, 0, ckmiBytes.length);

        String ckmiStr = new String(ckmiBytes, 0, ckmiBytes.length, charset);
        return ckmiStr;
    }


    /**
     * Has the same single-id argument shape as restore start; only the packet method chosen in
     * MoaClientMsgPacketLib tells the two messages apart.
     */
    public static String BCWalletRestoreRequestMsgGenProcess(String idStr) {

        byte[] idBytes = idStr.getBytes(charset);

        byte[] bcWalletRestoreReqMsgGen = moaClientMsgPacketLib.BCWalletRestoreRequestMsgGen(idBytes.length, idBytes);

        return Base64.toBase64String(bcWalletRestoreReqMsgGen);
    }

    /**
     * Reads three items in fixed order: the result code, EwPrk, and the EwPuk|hmac|wSalt
     * composite. All three are read before the result check, so the buffer is consumed the same
     * way on success and on the exception code.
     */
    public static String BCWalletRestoreResponseMsgParser(ByteBuffer receivedBCWalletRestoreResByteBuffer) {

        receivedBCWalletRestoreResByteBuffer.order(ByteOrder.BIG_ENDIAN);
        receivedBCWalletRestoreResByteBuffer.position(0);

        byte[] bcWalletRestoreResMIDBytes = new byte[MsgMidLen];
        receivedBCWalletRestoreResByteBuffer.get(bcWalletRestoreResMIDBytes, 0, bcWalletRestoreResMIDBytes.length);
        //메시지 바디 길이 건너뛰기
        receivedBCWalletRestoreResByteBuffer.getInt();

        int bcwRestoreDataGetSFResultLen = receivedBCWalletRestoreResByteBuffer.getInt();
        byte[] bcwRestoreDataGetSFResultBytes = new byte[checkedLength(receivedBCWalletRestoreResByteBuffer, bcwRestoreDataGetSFResultLen)];
        receivedBCWalletRestoreResByteBuffer.get(bcwRestoreDataGetSFResultBytes, 0, bcwRestoreDataGetSFResultBytes.length);

        int ewPrkLen = receivedBCWalletRestoreResByteBuffer.getInt();
        byte[] ewPrkBytes = new byte[checkedLength(receivedBCWalletRestoreResByteBuffer, ewPrkLen)];
        receivedBCWalletRestoreResByteBuffer.get(ewPrkBytes, 0, ewPrkBytes.length);

        int ewPukHmacEwPukWSaltLen = receivedBCWalletRestoreResByteBuffer.getInt();
        byte[] ewPukHmacEwPukWSaltBytes = new byte[checkedLength(receivedBCWalletRestoreResByteBuffer, ewPukHmacEwPukWSaltLen)];
        receivedBCWalletRestoreResByteBuffer.get(ewPukHmacEwPukWSaltBytes, 0, ewPukHmacEwPukWSaltBytes.length);


        // No charset is passed, so the result code is decoded with the platform default charset
        // before the string comparison.
        String bcwRestoreDataGetSFResultStr = new String(bcwRestoreDataGetSFResultBytes);

        String getSFhmacEwPukB64PerEwPrkB64$EwPukB64$wSaltB64Str = null;

        // For this result code the key items are not split. The result is padded with nullData
        // placeholders so the returned string keeps the same %/$ shape as on success, and a caller
        // tokenizing it still finds every field.
        if (bcwRestoreDataGetSFResultStr.equals("0x509B")) /*0x509B: 예외상황*/ {

            getSFhmacEwPukB64PerEwPrkB64$EwPukB64$wSaltB64Str = bcwRestoreDataGetSFResultStr + "%nullData%nullData$nullData$nullData";
            return getSFhmacEwPukB64PerEwPrkB64$EwPukB64$wSaltB64Str;
        }

        //EwPuk(65) | hmac(EwPuk)(32) | wSalt(32) 분리
        byte[] ewPukBytes = new byte[65];
        // Fixed split: bytes 0–64 are EwPuk, 65–96 are hmac and 97–128 are wSalt. A composite
        // shorter than 129 bytes makes arraycopy throw IndexOutOfBoundsException, and any bytes
        // past 128 are ignored.
        System.arraycopy(ewPukHmacEwPukWSaltBytes, 0, ewPukBytes, 0, ewPukBytes.length);

        byte[] hmacEwPukBytes = new byte[32];
        System.arraycopy(ewPukHmacEwPukWSaltBytes, ewPukBytes.length, hmacEwPukBytes, 0, hmacEwPukBytes.length);

        byte[] wSaltBytes = new byte[32];
        System.arraycopy(ewPukHmacEwPukWSaltBytes, ewPukBytes.length+hmacEwPukBytes.length, wSaltBytes, 0, wSaltBytes.length);

        // Produces result%hmac%EwPrk$EwPuk$wSalt with each binary part Base64-encoded. This is the
        // same %/$ layout that BCWalletRegistRequestMsgGenProcess accepts after its leading
        // fields, e.g. "R%H%P$U$S".
        getSFhmacEwPukB64PerEwPrkB64$EwPukB64$wSaltB64Str = bcwRestoreDataGetSFResultStr + "%" + Base64.toBase64String(hmacEwPukBytes) + "%" + Base64.toBase64String(ewPrkBytes) + "$" + Base64.toBase64String(ewPukBytes) + "$" + Base64.toBase64String(wSaltBytes);

        return getSFhmacEwPukB64PerEwPrkB64$EwPukB64$wSaltB64Str;

    }

    ////// BC 월렛 비밀번호 재설정

    public static String BCWalletPswReSetStartRequestMsgGenProcess(String idStr) {

        // The reset-start request also carries only the id.
        byte[] idBytes = idStr.getBytes(charset);

        byte[] bcWalletPswReSetStartReqMsgGen = moaClientMsgPacketLib.BCWalletPswReSetStartRequestMsgGen(idBytes.length, idBytes);

        return Base64.toBase64String(bcWalletPswReSetStartReqMsgGen);
    }

    /**
     * Reads five items in order: the result, ckmi, the encrypted HMAC of the wallet password,
     * EwPrk, and the 65/32/32 composite. Every item is read before the result is checked.
     */
    public static String BCWalletPswReSetStartResponseMsgParser(ByteBuffer receivedBCWalletPswReSetStartResByteBuffer) {

        receivedBCWalletPswReSetStartResByteBuffer.order(ByteOrder.BIG_ENDIAN);
        receivedBCWalletPswReSetStartResByteBuffer.position(0);

        byte[] bcWalletPswReSetStartResMIDBytes = new byte[MsgMidLen];
        receivedBCWalletPswReSetStartResByteBuffer.get(bcWalletPswReSetStartResMIDBytes, 0, bcWalletPswReSetStartResMIDBytes.length);
        //메시지 바디 길이 건너뛰기
        receivedBCWalletPswReSetStartResByteBuffer.getInt();

        int bcwPswReSetDataGetSFResultLen = receivedBCWalletPswReSetStartResByteBuffer.getInt();
        byte[] bcwPswReSetDataGetSFResultBytes = new byte[checkedLength(receivedBCWalletPswReSetStartResByteBuffer, bcwPswReSetDataGetSFResultLen)];
        receivedBCWalletPswReSetStartResByteBuffer.get(bcwPswReSetDataGetSFResultBytes, 0, bcwPswReSetDataGetSFResultBytes.length);

        int ckmiLen = receivedBCWalletPswReSetStartResByteBuffer.getInt();
        byte[] ckmiBytes = new byte[checkedLength(receivedBCWalletPswReSetStartResByteBuffer, ckmiLen)];
        receivedBCWalletPswReSetStartResByteBuffer.get(ckmiBytes, 0, ckmiBytes.length);

        int eHmacWPswLen = receivedBCWalletPswReSetStartResByteBuffer.getInt();
        byte[] eHmacWPswBytes = new byte[checkedLength(receivedBCWalletPswReSetStartResByteBuffer, eHmacWPswLen)];
        receivedBCWalletPswReSetStartResByteBuffer.get(eHmacWPswBytes, 0, eHmacWPswBytes.length);

        int ewPrkLen = receivedBCWalletPswReSetStartResByteBuffer.getInt();
        byte[] ewPrkBytes = new byte[checkedLength(receivedBCWalletPswReSetStartResByteBuffer, ewPrkLen)];
        receivedBCWalletPswReSetStartResByteBuffer.get(ewPrkBytes, 0, ewPrkBytes.length);

        int ewPukHmacEwPukWSaltLen = receivedBCWalletPswReSetStartResByteBuffer.getInt();
        byte[] ewPukHmacEwPukWSaltBytes = new byte[checkedLength(receivedBCWalletPswReSetStartResByteBuffer, ewPukHmacEwPukWSaltLen)];
        receivedBCWalletPswReSetStartResByteBuffer.get(ewPukHmacEwPukWSaltBytes, 0, ewPukHmacEwPukWSaltBytes.length);

        String bcwPswReSetStartResponseMsgParserResultStr = null;
        String bcwPswReSetDataGetSFResultStr = new String(bcwPswReSetDataGetSFResultBytes, 0, bcwPswReSetDataGetSFResultBytes.length, charset);

        // On this code the output is padded with six nullData placeholders, matching the six
        // fields that follow the result on success.
        if (bcwPswReSetDataGetSFResultStr.equals("0x5112")) /*0x5112: 예외상황*/ {

            bcwPswReSetStartResponseMsgParserResultStr = bcwPswReSetDataGetSFResultStr + "%nullData%nullData%nullData%nullData$nullData$nullData";
            return bcwPswReSetStartResponseMsgParserResultStr;
        }

        //EwPuk(65) | hmac(EwPuk)(32) | wSalt(32) 분리
        byte[] ewPukBytes = new byte[65];
        System.arraycopy(ewPukHmacEwPukWSaltBytes, 0, ewPukBytes, 0, ewPukBytes.length);

        byte[] hmacEwPukBytes = new byte[32];
        System.arraycopy(ewPukHmacEwPukWSaltBytes, ewPukBytes.length, hmacEwPukBytes, 0, hmacEwPukBytes.length);

        byte[] wSaltBytes = new byte[32];
        System.arraycopy(ewPukHmacEwPukWSaltBytes, ewPukBytes.length+hmacEwPukBytes.length, wSaltBytes, 0, wSaltBytes.length);

        // ckmi is inserted as text decoded with the platform default charset, and the other parts
        // as Base64. The layout is result%ckmi%eHmac%hmac%EwPrk$EwPuk$wSalt, two %-fields more
        // than the restore output.
        bcwPswReSetStartResponseMsgParserResultStr = bcwPswReSetDataGetSFResultStr + "%" + new String(ckmiBytes) + "%" + Base64.toBase64String(eHmacWPswBytes) + "%" + Base64.toBase64String(hmacEwPukBytes) + "%" + Base64.toBase64String(ewPrkBytes) + "$" + Base64.toBase64String(ewPukBytes) + "$" + Base64.toBase64String(wSaltBytes);

        return bcwPswReSetStartResponseMsgParserResultStr;
    }

    /**
     * Here hmac(EwPuk) arrives as its own argument, and the last argument carries only
     * EwPrk$EwPuk$wSalt, with no %-prefixed hmac as in registration.
     */
    public static String BCWalletPswReSetRequestMsgGenProcess(String idStr, String newHashMoapayResetPswB64Str, String newEhmac16Hamc16B64str, String newHmacEwPukB64str, String newEwPrkB64str$NewEwPukB64str$NewWSaltB64str) {

        byte[] idBytes = idStr.getBytes(charset);
        byte[] newHashMoapayResetPswBytes = Base64.decode(newHashMoapayResetPswB64Str);
        byte[] newEhmacWPsw16Hamc16Bytes = Base64.decode(newEhmac16Hamc16B64str);

        StringTokenizer bcWPswReSetReqMsgST = new StringTokenizer(newEwPrkB64str$NewEwPukB64str$NewWSaltB64str, "$");
        // Tokens are consumed in order, so the string must list EwPrk, then EwPuk, then wSalt; a
        // fourth token would be ignored.
        byte[] newEwPrkBytes = Base64.decode(bcWPswReSetReqMsgST.nextToken());
        byte[] newEwPukBytes = Base64.decode(bcWPswReSetReqMsgST.nextToken());
        byte[] newEwSaltBytes = Base64.decode(bcWPswReSetReqMsgST.nextToken());

        byte[] newHmacEwPukBytes = Base64.decode(newHmacEwPukB64str);

        // Rebuilt in the same EwPuk|hmac|wSalt order as in registration, so the parsers' fixed
        // offsets apply to the new data as well.
        byte[] newEwPukHmacEwPukwSaltBytes = new byte[newEwPukBytes.length + newHmacEwPukBytes.length + newEwSaltBytes.length];

        System.arraycopy(newEwPukBytes, 0, newEwPukHmacEwPukwSaltBytes, 0, newEwPukBytes.length);
        System.arraycopy(newHmacEwPukBytes, 0, newEwPukHmacEwPukwSaltBytes, newEwPukBytes.length, newHmacEwPukBytes.length);
        System.arraycopy(newEwSaltBytes, 0, newEwPukHmacEwPukwSaltBytes, newEwPukBytes.length + newHmacEwPukBytes.length, newEwSaltBytes.length);

        // The argument order mirrors the registration request, but with no ckmi item.
        byte[] bcWalletPswReSetReqMsgGen
            = moaClientMsgPacketLib.BCWalletPswReSetRequestMsgGen(
                idBytes.length, idBytes,
                newHashMoapayResetPswBytes.length, newHashMoapayResetPswBytes,
                newEhmacWPsw16Hamc16Bytes.length, newEhmacWPsw16Hamc16Bytes,
                newEwPrkBytes.length, newEwPrkBytes,
                newEwPukHmacEwPukwSaltBytes.length, newEwPukHmacEwPukwSaltBytes
        );


        return Base64.toBase64String(bcWalletPswReSetReqMsgGen);
    }

    /**
     * Returns the single server result item decoded as UTF-8.
     */
    public static String BCWalletPswReSetResponseMsgParser(ByteBuffer receivedBCWalletPswReSetResByteBuffer) {

        receivedBCWalletPswReSetResByteBuffer.order(ByteOrder.BIG_ENDIAN);
        receivedBCWalletPswReSetResByteBuffer.position(0);

        byte[] bcWalletPswReSetStartResMIDBytes = new byte[MsgMidLen];
        receivedBCWalletPswReSetResByteBuffer.get(bcWalletPswReSetStartResMIDBytes, 0, bcWalletPswReSetStartResMIDBytes.length);
        //메시지 바디 길이 건너뛰기
        receivedBCWalletPswReSetResByteBuffer.getInt();

        int wPswReSetServerResultLen = receivedBCWalletPswReSetResByteBuffer.getInt();
        byte[] wPswReSetServerResultBytes = new byte[checkedLength(receivedBCWalletPswReSetResByteBuffer, wPswReSetServerResultLen)];
        receivedBCWalletPswReSetResByteBuffer.get(wPswReSetServerResultBytes, 0, wPswReSetServerResultBytes.length);

        String wPswReSetServerResultStr = new String(wPswReSetServerResultBytes, 0, wPswReSetServerResultBytes.length, charset);

        return wPswReSetServerResultStr;
    }


    ////// BC 월렛 비밀번호 재설정(후속조치) : WData 생성 결과 및 동기화 확인

    public static String BCWalletPswReSetWDataCreateResultAndSyncCheckRequestMsgGenProcess(String idStr, String bcWDataCreateResultInClientStr, String bcWClientWSaltBase64Str) {

        byte[] idBytes = idStr.getBytes(charset);
        // The creation result is sent as UTF-8 text, while the client's wSalt is Base64-decoded
        // and sent as raw bytes.
        byte[] bcWDataCreateResultInAndroidBytes = bcWDataCreateResultInClientStr.getBytes(charset);
        byte[] bcWSaltInAndroidForSyncCheckBytes = Base64.decode(bcWClientWSaltBase64Str);


        // Three items are passed in order: id, creation result, then the salt bytes.
        byte[] bcWalletPswReSetWDTCTResultAndSyncCheckMsgGen = moaClientMsgPacketLib.BCWalletPswReSetWDataCreateResultAndSyncCheckRequestMsgGen
                (
                    idBytes.length, idBytes,
                    bcWDataCreateResultInAndroidBytes.length, bcWDataCreateResultInAndroidBytes,
                    bcWSaltInAndroidForSyncCheckBytes.length, bcWSaltInAndroidForSyncCheckBytes
                );



        return Base64.toBase64String(bcWalletPswReSetWDTCTResultAndSyncCheckMsgGen);
    }

    /**
     * Reads two results, rollback and sync check, in that order, and joins them with "$".
     */
    public static String BCWalletPswReSetWDtCtRAndSyncCheckResponseMsgParser(ByteBuffer receivedBCWalletPswReSetWDtCtRAndSyncCheckResByteBuffer) {

        receivedBCWalletPswReSetWDtCtRAndSyncCheckResByteBuffer.order(ByteOrder.BIG_ENDIAN);
        receivedBCWalletPswReSetWDtCtRAndSyncCheckResByteBuffer.position(0);

        byte[] bcWPRSWDtCtRAndSyncCheckResMIDBytes = new byte[MsgMidLen];
        receivedBCWalletPswReSetWDtCtRAndSyncCheckResByteBuffer.get(bcWPRSWDtCtRAndSyncCheckResMIDBytes, 0, bcWPRSWDtCtRAndSyncCheckResMIDBytes.length);
        //메시지 바디 길이 건너뛰기
        receivedBCWalletPswReSetWDtCtRAndSyncCheckResByteBuffer.getInt();

        int wPswReSetWDataRollBackSFResultLen = receivedBCWalletPswReSetWDtCtRAndSyncCheckResByteBuffer.getInt();
        byte[] wPswReSetWDataRollBackSFResultBytes = new byte[checkedLength(receivedBCWalletPswReSetWDtCtRAndSyncCheckResByteBuffer, wPswReSetWDataRollBackSFResultLen)];
        receivedBCWalletPswReSetWDtCtRAndSyncCheckResByteBuffer.get(wPswReSetWDataRollBackSFResultBytes, 0, wPswReSetWDataRollBackSFResultBytes.length);

        int wPswReSetDataSyncCheckResultLen = receivedBCWalletPswReSetWDtCtRAndSyncCheckResByteBuffer.getInt();
        byte[] wPswReSetDataSyncCheckResultBytes = new byte[checkedLength(receivedBCWalletPswReSetWDtCtRAndSyncCheckResByteBuffer, wPswReSetDataSyncCheckResultLen)];
        receivedBCWalletPswReSetWDtCtRAndSyncCheckResByteBuffer.get(wPswReSetDataSyncCheckResultBytes, 0, wPswReSetDataSyncCheckResultBytes.length);


        String wPswReSetWDataRollBackSFResultStr = new String(wPswReSetWDataRollBackSFResultBytes, 0, wPswReSetWDataRollBackSFResultBytes.length, charset);
        String wPswReSetDataSyncCheckResultStr = new String(wPswReSetDataSyncCheckResultBytes, 0, wPswReSetDataSyncCheckResultBytes.length, charset);

        // Worked example: "A" and "B" give "A$B". A result that itself contains "$" would make the
        // joined string split wrongly for a $-tokenizing caller.
        String wPswReSetWDataRollBackAndSyncSFResultStr = wPswReSetWDataRollBackSFResultStr + "$" + wPswReSetDataSyncCheckResultStr;

        return wPswReSetWDataRollBackAndSyncSFResultStr;
    }

    /**
     * Guard used before every item allocation in the parsers. It returns the length unchanged when
     * 0 ≤ length ≤ remaining; zero passes and gives an empty array. With 10 bytes remaining, a
     * length of 12 or -1 throws BufferUnderflowException.
     */
    private static int checkedLength(ByteBuffer buffer, int length) {
        if (length < 0 || length > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        return length;
    }
}
