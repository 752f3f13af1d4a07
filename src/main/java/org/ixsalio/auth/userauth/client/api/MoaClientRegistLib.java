package org.ixsalio.auth.userauth.client.api;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.ixsalio.crypto.coreapi.DigestCoreAPI;
import org.ixsalio.crypto.coreapi.SymmetricCoreAPI;

/**
 * The type Moa client regist lib.
 */
public class MoaClientRegistLib {
    /**
     * The Dg.
     */
    static DigestCoreAPI dg = new DigestCoreAPI();
    /**
     * The Sc.
     */
    static SymmetricCoreAPI sc = null;
    /**
     * The Charset.
     */
    static Charset charset = Charset.forName("UTF-8");
    /**
     * The constant MsgHeaderLen.
     */
    static int MsgHeaderLen = 9;
    /**
     * The constant MsgMidLen.
     */
    static int MsgMidLen = 5;           //헤더 및 MID (MID포함)
    /**
     * The constant MsgBodyLen.
     */
    static int MsgBodyLen = 4;          //바디길이
    /**
     * The constant MsgItemDefaultLen.
     */
    static int MsgItemDefaultLen = 4;   //바디아이템길이
    /**
     * The constant moaClientMsgPacketLib.
     */
    static MoaClientMsgPacketLib moaClientMsgPacketLib = new MoaClientMsgPacketLib();

    /**
     * ID 중복 확인 요청 메시지 생성 프로세스
     *
     * @param idStr the id str
     * @return the string
     */
    public static String IdExistMsgGenProcess(String idStr) {

        // 입력받은 아이디값(idStr)을 서버로 전송할 메시지에 담는다.
        byte[] idBytes = idStr.getBytes(charset);
        byte[] idExistMsgGen = moaClientMsgPacketLib.IdExistMsgGen(idBytes.length, idBytes);
        String idRegistRequestMsgBase64 = Base64.toBase64String(idExistMsgGen);

        return idRegistRequestMsgBase64;
    }

    /**
     * 서버로 부터 수신한 ID 중복체크 응답메시지 파서
     *
     * @param receivedIdExistAckByteBuffer the received id exist ack byte buffer
     * @return the string
     */
    public static String IdExistAckMsgParser(ByteBuffer receivedIdExistAckByteBuffer) {

        receivedIdExistAckByteBuffer.order(ByteOrder.BIG_ENDIAN);
        receivedIdExistAckByteBuffer.position(0);
        //MID 읽어오기
        byte[] idExistAckMIDBytes = new byte[MsgMidLen];
        receivedIdExistAckByteBuffer.get(idExistAckMIDBytes, 0, idExistAckMIDBytes.length);
        //Body 읽어오기
        int idExistAckMsgBodyLen = receivedIdExistAckByteBuffer.getInt();
        //body Item 읽어오기
        int idExistAckMsgBodyItemFlagLen = receivedIdExistAckByteBuffer.getInt();
        byte[] idExistAckMsgBodyItemFlagBytes = new byte[idExistAckMsgBodyItemFlagLen];
        receivedIdExistAckByteBuffer.get(idExistAckMsgBodyItemFlagBytes, 0, idExistAckMsgBodyItemFlagBytes.length);

        String idExistAckMsgParserResultStr = new String(idExistAckMsgBodyItemFlagBytes, 0, idExistAckMsgBodyItemFlagBytes.length, charset);
        return idExistAckMsgParserResultStr;
    }

    /**
     * moa 메시지 플랫폼 내 ID & 패스워드 회원가입 요청 메시지 생성 프로세스
     *
     * @param idStr       the id str
     * @param passwordStr the password str
     * @return the string
     * @throws Exception the exception
     */
    public static String IdPswRegistMsgGenProcess(String idStr, String passwordStr) throws Exception {
        // 입력받은 아이디값(idStr)을 서버로 전송할 메시지에 담는다.
        byte[] idBytes = idStr.getBytes(charset);
        byte[] passwordBytes = passwordStr.getBytes(charset);

        /*
         * 계정비밀번호 암호화에 쓸 키를 ID 해쉬로 생성
         */
        byte[] idIV = Hex.decode("00FF0000FF00FF000000FFFF000000FF");
        byte[] idKey = new byte[idIV.length];
        byte[] idBytesDigestM = dg.HashDigest("SHA256", idBytes, "BC");
        System.arraycopy(idBytesDigestM, 0, idKey, 0, idIV.length);

        sc = new SymmetricCoreAPI("AES/CBC/PKCS7Padding", idIV, idKey, "BC");
        // 로그인 비밀번호를 ID 해쉬 키(AES)로 암호화

        byte[] encPswBytes = sc.SymmetricEncryptData(passwordBytes);// password digest (for message integrity) 해주면서
        // 서버로 전송
        byte[] pswDigestBytes = dg.HashDigest("SHA256", encPswBytes, "BC"); //password digest 값
        byte[] idPswHmacDigestBytes = dg.HmacDigest("HmacSHA256", idBytes, pswDigestBytes, "BC");
        byte[] idPswRegistMsgGen = moaClientMsgPacketLib.IdPswRegistRequestMsgGen(idBytes.length, idBytes, pswDigestBytes.length, pswDigestBytes, idPswHmacDigestBytes.length, idPswHmacDigestBytes);
        String idRegistRequestMsgBase64 = Base64.toBase64String(idPswRegistMsgGen);
        return idRegistRequestMsgBase64;
    }

    /**
     * 서버로 부터 수신한 일반계정 회원가입 결과 응답메시지 파서
     *
     * @param receivedPinRegResByteBuffer the received pin reg res byte buffer
     * @return the string
     * @throws InvalidKeyException       the invalid key exception
     * @throws NoSuchProviderException   the no such provider exception
     * @throws NoSuchAlgorithmException  the no such algorithm exception
     */
    public static String PinRegistResponseMsgParser(ByteBuffer receivedPinRegResByteBuffer) throws InvalidKeyException, NoSuchProviderException, NoSuchAlgorithmException {

        receivedPinRegResByteBuffer.order(ByteOrder.BIG_ENDIAN);
        //===Header 읽기 (MID, Body LEN)
        receivedPinRegResByteBuffer.position(0);
        byte[] pinRegResMIDBytes = new byte[MsgMidLen];
        receivedPinRegResByteBuffer.get(pinRegResMIDBytes, 0, pinRegResMIDBytes.length);
        int pinRegResBodyLen = receivedPinRegResByteBuffer.getInt();    // Body len 값
        //===Body 읽기
        int pinRegSFLen = receivedPinRegResByteBuffer.getInt();
        byte[] pinRegSFBytes = new byte[pinRegSFLen];
        receivedPinRegResByteBuffer.get(pinRegSFBytes, 0, pinRegSFBytes.length);
        String PinRegResParserResultStr = new String(pinRegSFBytes, 0, pinRegSFBytes.length, charset);

        return PinRegResParserResultStr;
    }

    /**
     * moa 메시지 플랫폼 내 FIDO 회원가입 시작 요청 메시지 생성 프로세스
     *
     * @param androidStorageMemberIdStr the android storage member id str
     * @return the string
     */
    public static String FingerRegistStartRequestMsgGenProcess(String androidStorageMemberIdStr) {
        byte[] idBytes = androidStorageMemberIdStr.getBytes(charset);
        byte[] fingprintRegistStartRequestMsgGen = moaClientMsgPacketLib.FingerprintRegistStartRequestMsgGen(idBytes.length, idBytes);
        String fingprintRegistStartMsgBase64 = Base64.toBase64String(fingprintRegistStartRequestMsgGen);
        return fingprintRegistStartMsgBase64;
    }

    /**
     * 서버로 부터 FIDO 계정 가입등록 시작 정보 제공 응답메시지 파서
     *
     * @param receivedIdAtExistAuthTokenByteBuffer the received id at exist auth token byte buffer
     * @return ID 존재 결과, AuthToken 존재 결과, Base64 AuthToken 을 "$" 로 이은 문자열
     */
    public static String FingerRegistStartResponseMsgParser(ByteBuffer receivedIdAtExistAuthTokenByteBuffer) {

        receivedIdAtExistAuthTokenByteBuffer.order(ByteOrder.BIG_ENDIAN);
        //===Header 읽기 (MID, Body LEN)
        receivedIdAtExistAuthTokenByteBuffer.position(0);
        byte[] fpRegStartResMIDBytes = new byte[MsgMidLen];
        receivedIdAtExistAuthTokenByteBuffer.get(fpRegStartResMIDBytes, 0, fpRegStartResMIDBytes.length);
        int fpRegResBodyLen = receivedIdAtExistAuthTokenByteBuffer.getInt();    // Body len 값
        //===Body 읽기
        int idExistResultLen = receivedIdAtExistAuthTokenByteBuffer.getInt();
        byte[] idExistResultBytes = new byte[idExistResultLen];
        receivedIdAtExistAuthTokenByteBuffer.get(idExistResultBytes, 0, idExistResultBytes.length);
        int authTokenExistResultLen = receivedIdAtExistAuthTokenByteBuffer.getInt();
        byte[] authTokenExistResultBytes = new byte[authTokenExistResultLen];
        receivedIdAtExistAuthTokenByteBuffer.get(authTokenExistResultBytes, 0, authTokenExistResultBytes.length);

        int authTokenGenLen = receivedIdAtExistAuthTokenByteBuffer.getInt();
        byte[] authTokenGenBytes = new byte[authTokenGenLen];
        receivedIdAtExistAuthTokenByteBuffer.get(authTokenGenBytes, 0, authTokenGenBytes.length);

        String idExistResultStr = new String(idExistResultBytes, 0, idExistResultBytes.length, charset);
        String authTokenExistResultStr = new String(authTokenExistResultBytes, 0, authTokenExistResultBytes.length, charset);

        StringBuffer idTFandAtTFandAuthTokenBase64Str = new StringBuffer();
        idTFandAtTFandAuthTokenBase64Str.append(idExistResultStr);
        idTFandAtTFandAuthTokenBase64Str.append("$");
        idTFandAtTFandAuthTokenBase64Str.append(authTokenExistResultStr);
        idTFandAtTFandAuthTokenBase64Str.append("$");
        idTFandAtTFandAuthTokenBase64Str.append(Base64.toBase64String(authTokenGenBytes));

        return idTFandAtTFandAuthTokenBase64Str.toString();
    }

    /**
     * moa 메시지 플랫폼 내 FIDO 회원가입 요청 메시지 생성 프로세스
     *
     * @param androidStorageMemberIdStr the android storage member id str
     * @param pukBytes                  the puk bytes
     * @param signBytes                 the sign bytes
     * @return the string
     */
    public static String FingerRegistRequestMsgGenProcess(String androidStorageMemberIdStr,
                                                          byte[] pukBytes, byte[] signBytes) {
        byte[] idBytes = androidStorageMemberIdStr.getBytes(charset);
        byte[] fingprintRegistRequestMsgGenBytes = moaClientMsgPacketLib.FingerprintRegistRequestMsgGen(idBytes.length, idBytes, pukBytes.length, pukBytes, signBytes.length, signBytes);
        String fingprintRegistMsgBase64 = Base64.toBase64String(fingprintRegistRequestMsgGenBytes);
        return fingprintRegistMsgBase64;
    }

    /**
     * 서버로 부터 FIDO 계정 가입등록 결과 응답메시지 파서
     *
     * @param receivedRegistResultByteBuffer the received regist result byte buffer
     * @return the string
     */
    public static String FingerRegistResponseMsgParser(ByteBuffer receivedRegistResultByteBuffer) {

        receivedRegistResultByteBuffer.order(ByteOrder.BIG_ENDIAN);
        //===Header 읽기 (MID, Body LEN)
        receivedRegistResultByteBuffer.position(0);
        byte[] fpRegResMIDBytes = new byte[MsgMidLen];
        receivedRegistResultByteBuffer.get(fpRegResMIDBytes, 0, fpRegResMIDBytes.length);
        int fpRegResBodyLen = receivedRegistResultByteBuffer.getInt();    // Body len 값
        //===Body 읽기
        int regitResultLen = receivedRegistResultByteBuffer.getInt();
        byte[] registResultBytes = new byte[regitResultLen];
        receivedRegistResultByteBuffer.get(registResultBytes, 0, registResultBytes.length);
        String registResultStr = new String(registResultBytes, 0, registResultBytes.length, charset);

        return registResultStr;
    }
}
