package org.ixsalio.auth.userauth.client.api;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

/**
 * The type Moa client msg parser.
 */
public class MoaClientMsgParser {

    /**
     * Moa mid autologin ami regres str string.
     */
    protected static final String moaMID_AUTOLOGIN_AMI_REGRES_STR = "4D6F610002";
    /**
     * The Moa mid pinlogin ami regres str.
     */
    protected static final String moaMID_PINLOGIN_AMI_REGRES_STR = "4D6F610004";
    /**
     * The Moa mid fingerlogin ami regres str.
     */
    protected static final String moaMID_FINGERLOGIN_AMI_REGRES_STR = "4D6F610006";
    /**
     * The Moa mid pinfingerlogin ami regres str.
     */
    protected static final String moaMID_PINFINGERLOGIN_AMI_REGRES_STR = "4D6F610008";

    /**
     * The Moa mid pin regres str.
     */
    protected static final String moaMID_PIN_REGRES_STR = "4D6F610102";
    /**
     * The Moa mid idexist ack str.
     */
    protected static final String moaMID_IDEXIST_ACK_STR = "4D6F610303";

    /**
     * The Moa mid pin loginstartres str.
     */
    protected static final String moaMID_PIN_LOGINSTARTRES_STR = "4D6F610202";
    /**
     * The Moa mid pin loginres str.
     */
    protected static final String moaMID_PIN_LOGINRES_STR = "4D6F610204";
    /**
     * The Moa mid psw changeres str.
     */
    protected static final String moaMID_PSW_CHANGERES_STR = "4D6F610306";
    /**
     * The Moa mid psw resetres str.
     */
    protected static final String moaMID_PSW_RESETRES_STR = "4D6F610308";

    /**
     * The Moa mid finger regstartres str.
     */
    protected static final String moaMID_FINGER_REGSTARTRES_STR = "4D6F610105";
    /**
     * The Moa mid finger regres str.
     */
    protected static final String moaMID_FINGER_REGRES_STR = "4D6F610107";
    /**
     * The Moa mid finger loginstartres str.
     */
    protected static final String moaMID_FINGER_LOGINSTARTRES_STR = "4D6F610207";
    /**
     * The Moa mid finger loginres str.
     */
    protected static final String moaMID_FINGER_LOGINRES_STR = "4D6F610209";
    /**
     * The Moa mid bcwallet regres str.
     */
    protected static final String moaMID_BCWALLET_REGRES_STR = "4D6F610402";
    /**
     * The Moa mid bcwallet pswresetstartres str.
     */
    protected static final String moaMID_BCWALLET_PSWRESETSTARTRES_STR = "4D6F610404";
    /**
     * The Moa mid bcwallet pswresetres str.
     */
    protected static final String moaMID_BCWALLET_PSWRESETRES_STR = "4D6F610406";
    /**
     * The moaMID_BCWRPR_WDATACTRSYNCBADASRES string.
     */
    protected static final String moaMID_BCWRPR_WDATACTRSYNCBADASRES = "4D6F610420";
    /**
     * The Moa mid bcwallet restorestartres str.
     */
    protected static final String moaMID_BCWALLET_RESTORESTARTRES_STR = "4D6F610408";
    /**
     * The Moa mid bcwallet restoreres str.
     */
    protected static final String moaMID_BCWALLET_RESTORERES_STR = "4D6F610410";

    /**
     * The Moa mid user unregistres str.
     */
    protected static final String moaMID_USER_UNREGISTRES_STR = "4D6F610502";

    /**
     * The constant MsgHeaderLen.
     */
    static int MsgHeaderLen = 9;
    /**
     * The constant MsgMidLen.
     */
    static int MsgMidLen = 5;
    /**
     * The constant MsgBodyLen.
     */
    static int MsgBodyLen = 4;
    /**
     * The constant MsgItemDefaultLen.
     */
    static int MsgItemDefaultLen = 4;

    /**
     * The Moa client regist lib.
     */
    static MoaClientRegistLib moaClientRegistLib = new MoaClientRegistLib();
    /**
     * The Moa client log in lib.
     */
    static MoaClientLogInLib moaClientLoginLib = new MoaClientLogInLib();
    /**
     * The Moa client bc wallet lib api.
     */
    static MoaClientBCWalletLibAndAPI moaClientBCWalletLibApi = new MoaClientBCWalletLibAndAPI();

    /**
     * Moa client auth msg packet parser string.
     *
     * @param receiveUserAuthMsgBase64Str the receive user auth msg base 64 str
     * @return the string
     * @throws InvalidKeyException       the invalid key exception
     * @throws NoSuchProviderException   the no such provider exception
     * @throws NoSuchAlgorithmException  the no such algorithm exception
     */
    public static String MoaClientAuthMsgPacketParser(String receiveUserAuthMsgBase64Str) throws InvalidKeyException, NoSuchProviderException, NoSuchAlgorithmException {

        if (receiveUserAuthMsgBase64Str == null) {

            String nullCheckReceivedMoaServerAuthMsgStr = "The received Server Auth message is null. --> Please check the message sent by the Server!";
            return nullCheckReceivedMoaServerAuthMsgStr;
        }

        byte[] receivedServerUserAuthMsgBytes = Base64.decode(receiveUserAuthMsgBase64Str);
        ByteBuffer receivedByteBuffer = ByteBuffer.allocate(receivedServerUserAuthMsgBytes.length);
        receivedByteBuffer.put(receivedServerUserAuthMsgBytes);

        /*
         * Message Header Re-Define
         */
        receivedByteBuffer.position(0);
        byte[] moaUserAuthMsgMIDBytes = new byte[MsgMidLen];
        receivedByteBuffer.get(moaUserAuthMsgMIDBytes, 0, moaUserAuthMsgMIDBytes.length);
        String msgHeaderIDStr = Hex
                .toHexString(moaUserAuthMsgMIDBytes);

        String resultStr = null;

        switch (msgHeaderIDStr.toUpperCase()) {
            case moaMID_IDEXIST_ACK_STR:        // ID 중복 확인 응답

                resultStr = moaClientRegistLib.IdExistAckMsgParser(receivedByteBuffer);
                break;

            case moaMID_PIN_REGRES_STR:     // 일반계정 가입
                resultStr = moaClientRegistLib.PinRegistResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_PIN_LOGINSTARTRES_STR:  // 일반계정 로그인 시작
                resultStr = moaClientLoginLib.PinLoginStartResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_PIN_LOGINRES_STR:   // 일반계정 로그인
                resultStr = moaClientLoginLib.PinLogInResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_PSW_RESETRES_STR://일반계정 패스워드 리셋
                resultStr = moaClientLoginLib.PswReSetResponseMsgParser(receivedByteBuffer);
                break;
            case moaMID_PSW_CHANGERES_STR://일반계정 패스워드 변경
                resultStr = moaClientLoginLib.PswChangeResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_FINGER_REGSTARTRES_STR: // FIDO 계정 회원가입 시작
                resultStr = moaClientRegistLib.FingerRegistStartResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_FINGER_REGRES_STR:      // FIDO 계정 회원가입
                resultStr = moaClientRegistLib.FingerRegistResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_FINGER_LOGINSTARTRES_STR:   // FIDO 계정 로그인 시작
                resultStr = moaClientLoginLib.FingerLoginStartResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_FINGER_LOGINRES_STR:        // FIDO 계정 로그인
                resultStr = moaClientLoginLib.FingerLogInResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_BCWALLET_REGRES_STR://계정지갑 생성 결과
                resultStr = moaClientBCWalletLibApi.BCWalletRegistResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_BCWALLET_RESTORESTARTRES_STR://계정지갑 복구 시작
                resultStr = moaClientBCWalletLibApi.BCWalletRestoreStartResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_BCWALLET_RESTORERES_STR://계정지갑 복구 결과
                resultStr = moaClientBCWalletLibApi.BCWalletRestoreResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_BCWALLET_PSWRESETSTARTRES_STR://계정지갑 패스워드 변경 시작
                resultStr = moaClientBCWalletLibApi.BCWalletPswReSetStartResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_BCWALLET_PSWRESETRES_STR://계정지갑 패스워드 변경 결과
                resultStr = moaClientBCWalletLibApi.BCWalletPswReSetResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_BCWRPR_WDATACTRSYNCBADASRES://계정지갑 패스워드 리셋 및 sync check 결과
                resultStr = moaClientBCWalletLibApi.BCWalletPswReSetWDtCtRAndSyncCheckResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_USER_UNREGISTRES_STR://계정 해지
                resultStr = moaClientLoginLib.UserUnRegistResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_AUTOLOGIN_AMI_REGRES_STR://해시 등록
                resultStr = moaClientLoginLib.AutoLoginAMIRegistResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_PINLOGIN_AMI_REGRES_STR://해시 등록
                resultStr = moaClientLoginLib.PinLoginAMIRegistResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_FINGERLOGIN_AMI_REGRES_STR://해시 등록
                resultStr = moaClientLoginLib.FingerLoginAMIRegistResponseMsgParser(receivedByteBuffer);
                break;

            case moaMID_PINFINGERLOGIN_AMI_REGRES_STR://해시 등록
                resultStr = moaClientLoginLib.PinAndFingerLoginAMIRegistResponseMsgParser(receivedByteBuffer);
                break;
            default:

                break;
        }

        return resultStr;
    }
}
