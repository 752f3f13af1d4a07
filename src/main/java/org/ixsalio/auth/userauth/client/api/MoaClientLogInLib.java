package org.ixsalio.auth.userauth.client.api;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.StringTokenizer;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.ixsalio.crypto.coreapi.DigestCoreAPI;
import org.ixsalio.crypto.coreapi.SymmetricCoreAPI;

/**
 * 로그인 API 를 담당하는 클래스
 *
 */
public class MoaClientLogInLib {
	static DigestCoreAPI dg = new DigestCoreAPI();
	static SymmetricCoreAPI sc = null;
	static Charset charset = Charset.forName("UTF-8");

	static int MsgHeaderLen = 9;
    static int MsgMidLen = 5;
    static int MsgBodyLen = 4;
    static int MsgItemDefaultLen = 4;

    static MoaClientMsgPacketLib moaClientMsgPacketLib = new MoaClientMsgPacketLib();
	
	/**
	 * PIN 로그인 시작 요청 메시지를 생성하여 Base64 문자열로 반환하는 메소드
	 * 
	 * @return Base64 로 인코딩된 요청 메시지
	 */
	public static String PinLogInStartRequestMsgGenProcess(){
		String logInStartInfoStr = "0x5040";
		byte[] logInStartBytes = logInStartInfoStr.getBytes(charset);

		byte[] pinLogInStartMsgGen = moaClientMsgPacketLib.PinLogInSatrtRequestMsgGen(logInStartBytes.length, logInStartBytes);

		return Base64.toBase64String(pinLogInStartMsgGen);
	}
	
	/**
	 * 서버에서 받은 PIN 로그인 시작 응답 메시지에서 OTP Nonce 값을
	 * 추출하여 반환하는 메소드
	 * 
	 * @param receivedPinLoginStartResByteBuffer
	 * @return hexa nonceOPT string
	 */
	public static String PinLoginStartResponseMsgParser(ByteBuffer receivedPinLoginStartResByteBuffer) throws InvalidKeyException, NoSuchProviderException, NoSuchAlgorithmException{
		byte[] pinLoginResMIDBytes;

		receivedPinLoginStartResByteBuffer.order(ByteOrder.BIG_ENDIAN);
		//바이트버퍼의 위치 설정
		receivedPinLoginStartResByteBuffer.position(0);
		//바이트버퍼에서 메시지 아이디 추출
		pinLoginResMIDBytes = new byte[MsgMidLen];
		receivedPinLoginStartResByteBuffer.get(pinLoginResMIDBytes, 0, pinLoginResMIDBytes.length);

		//바이트버퍼에서 전체 메시지 바디 길이 추출
		int pinLoginMsgBodyLen = receivedPinLoginStartResByteBuffer.getInt();
		//바이트버퍼에서 OTP용 Nonce 추출
		int nonceOPTLen = receivedPinLoginStartResByteBuffer.getInt();
		byte[] nonceOPTBytes = new byte[nonceOPTLen];
		receivedPinLoginStartResByteBuffer.get(nonceOPTBytes, 0, nonceOPTBytes.length);

		return Hex.toHexString(nonceOPTBytes);
	}
	
	/**
	 * PIN 로그인 요청 메시지를 생성하여 Base64 문자열로 반환하는 메소드
	 * 
	 * @param idStr
	 * @param passwordStr
	 * @param nonceOTP
	 * @return Base64 로 인코딩된 요청 메시지
	 */
	public static String PINLogInRequestMsgGenProcess(String idStr, String passwordStr, String nonceOTP) throws Exception{
		
		byte[] idBytes = idStr.getBytes(charset);
		byte[] passwordBytes = passwordStr.getBytes(charset);
		String hashPswConcathamcPswStr = IdPSWbaseHashPswAndHmacPswGen(idBytes, passwordBytes);
		// '$' 로 연결되어 반환된 hex 값을 바이트 형태로 다시 복원
		StringTokenizer hashPswConcatHamcPswST = new StringTokenizer(hashPswConcathamcPswStr, "$");
		byte[] hashPswBytes = Hex.decode(hashPswConcatHamcPswST.nextToken());
		byte[] hmacPswBytes = Hex.decode(hashPswConcatHamcPswST.nextToken());
		
		byte[] nonceOTPBytes = Hex.decode(nonceOTP);


		byte[] pinLogInRequestMsgGen = moaClientMsgPacketLib.PinLogInRequestMsgGen(idBytes.length, idBytes,
				hashPswBytes.length, hashPswBytes, hmacPswBytes.length, hmacPswBytes, nonceOTPBytes.length, nonceOTPBytes);
		
		return Base64.toBase64String(pinLogInRequestMsgGen);
	}

	/**
	 * 
	 * 서버에서 받은 PIN_Login_Response 를 파싱하여 인증 결과 문자열을 추출하는 메소드
	 * 
	 * @param receivedPinLoginResByteBuffer
	 * @return pinAuthSFResultStr
	 */
	public static String PinLogInResponseMsgParser(ByteBuffer receivedPinLoginResByteBuffer) throws InvalidKeyException, NoSuchProviderException, NoSuchAlgorithmException{

		byte[] pinLoginResMIDBytes;
		int pinAuthSFResultLen;
		byte[] pinAuthSFResultBytes;
		String pinAuthSFResultStr;
		receivedPinLoginResByteBuffer.order(ByteOrder.BIG_ENDIAN);
		receivedPinLoginResByteBuffer.position(0);
		pinLoginResMIDBytes = new byte[MsgMidLen];
		receivedPinLoginResByteBuffer.get(pinLoginResMIDBytes, 0, pinLoginResMIDBytes.length);

        int pinLoginMsgBodyLen = receivedPinLoginResByteBuffer.getInt();
		
		pinAuthSFResultLen = receivedPinLoginResByteBuffer.getInt();
		pinAuthSFResultBytes = new byte[pinAuthSFResultLen];
		receivedPinLoginResByteBuffer.get(pinAuthSFResultBytes, 0, pinAuthSFResultBytes.length);
		pinAuthSFResultStr = new String(pinAuthSFResultBytes,0, pinAuthSFResultBytes.length, charset);
		
		return pinAuthSFResultStr;
	}

	/**
	 * Fingerprint 로그인 Step1
	 * Fingerprint 로그인 시작 요청 메세지를 생성하여 Base64 문자열로 반환하는 메소드
	 * 
	 * @param androidStorageMemberIdStr
	 * @return Base64 로 인코딩된 요청 메시지
	 */
	public static String FingerLogInStartRequestMsgGenProcess(String androidStorageMemberIdStr){
		// id 정보를 byte 형태로 변환한 후에 하위 모듈 API로 지문 로그인 시작 메시지를 생성함
		byte[] idBytes = androidStorageMemberIdStr.getBytes(charset);

		byte[] fingerprintLogInStartRequestMsgGenBytes = moaClientMsgPacketLib.FingerprintLogInStartRequestMsgGen(idBytes.length, idBytes);

		return Base64.toBase64String(fingerprintLogInStartRequestMsgGenBytes);
	}
	
	/**
	 * 서버가 보낸 Fingerprint 로그인 시작 응답 메시지에서 회원 아이디 존재 여부, Auth token 존재 여부,
	 * nonce 값, Auth token 값을 추출하여 '$' 로 연결한 문자열로 반환하는 메소드
	 * 
	 * @param receivedFPLoginStartResByteBuffer
	 * @return idTFandAtTFandNonceBase64andAuthTokenBase64Str
	 */
	public static String FingerLoginStartResponseMsgParser(ByteBuffer receivedFPLoginStartResByteBuffer){
		byte[] fpLoginStartResMIDBytes;
		int idExistResultLen;
		byte[] idExistResultBytes;
		String idExistResultStr;

		int authTokenExistResultLen;
		byte[] authTokenExistResultBytes;
		String authTokenExistResultStr;

		int nonceOPTLen;
		byte[] nonceOPTBytes;

		int authTokenLen;
		byte[] authTokenBytes;

		receivedFPLoginStartResByteBuffer.order(ByteOrder.BIG_ENDIAN);
		//바이트버퍼의 위치 설정
		receivedFPLoginStartResByteBuffer.position(0);
		//바이트버퍼에서 메세지 아이디 추출
		fpLoginStartResMIDBytes = new byte[MsgMidLen];
		receivedFPLoginStartResByteBuffer.get(fpLoginStartResMIDBytes, 0, fpLoginStartResMIDBytes.length);

		int fingprintLoginBodyLen = receivedFPLoginStartResByteBuffer.getInt();
		idExistResultLen = receivedFPLoginStartResByteBuffer.getInt();
		idExistResultBytes = new byte[idExistResultLen];
		receivedFPLoginStartResByteBuffer.get(idExistResultBytes, 0, idExistResultBytes.length);
		
		authTokenExistResultLen = receivedFPLoginStartResByteBuffer.getInt();
		authTokenExistResultBytes = new byte[authTokenExistResultLen];
		receivedFPLoginStartResByteBuffer.get(authTokenExistResultBytes, 0, authTokenExistResultBytes.length);
		
		nonceOPTLen = receivedFPLoginStartResByteBuffer.getInt();
		nonceOPTBytes = new byte[nonceOPTLen];
		receivedFPLoginStartResByteBuffer.get(nonceOPTBytes, 0, nonceOPTBytes.length);
		
		authTokenLen = receivedFPLoginStartResByteBuffer.getInt();
		authTokenBytes = new byte[authTokenLen];
		receivedFPLoginStartResByteBuffer.get(authTokenBytes, 0, authTokenBytes.length);

		idExistResultStr = new String(idExistResultBytes, 0,idExistResultBytes.length, charset);
		authTokenExistResultStr = new String(authTokenExistResultBytes,0,authTokenExistResultBytes.length, charset);
		String idTFandAtTFandNonceBase64andAuthTokenBase64Str = idExistResultStr+"$"+authTokenExistResultStr+"$"+ Base64.toBase64String(nonceOPTBytes) + "$" + Base64.toBase64String(authTokenBytes);
		
		return	idTFandAtTFandNonceBase64andAuthTokenBase64Str ;
	}


	/**
	 * 회원 아이디와 서명 값으로 Fingerprint 로그인 요청 메세지를 생성하여
	 * Base64 문자열로 반환하는 메소드
	 * 
	 * @param androidStorageMemberIdStr
	 * @param signBytes
	 * @return Base64 로 인코딩된 요청 메시지
	 */
	public static String FingerLogInRequestMsgGenProcess(String androidStorageMemberIdStr, byte[] signBytes){

		byte[] idBytes = androidStorageMemberIdStr.getBytes(charset);

		byte[] fingprintLogInRequestMsgGenBytes = moaClientMsgPacketLib.FingerprintLogInRequestMsgGen(idBytes.length, idBytes,
				signBytes.length, signBytes);

		return Base64.toBase64String(fingprintLogInRequestMsgGenBytes);
	}
	
	/**
	 * 서버가 보낸 Fingerprint 로그인 요청 응답 메세지를 parsing 하여
	 * 인증 결과 문자열을 추출해내는 메소드 
	 * 
	 * @param receivedFPLoginResByteBuffer
	 * @return fpAuthSFResultStr
	 */
	public static String FingerLogInResponseMsgParser(ByteBuffer receivedFPLoginResByteBuffer) {

		byte[] fpLoginResMIDBytes;

		int fpAuthSFTLen;
		byte[] fpAuthSFResultBytes;
		String fpAuthSFResultStr;

		receivedFPLoginResByteBuffer.order(ByteOrder.BIG_ENDIAN);

		receivedFPLoginResByteBuffer.position(0);

		fpLoginResMIDBytes = new byte[MsgMidLen];
		receivedFPLoginResByteBuffer.get(fpLoginResMIDBytes, 0, fpLoginResMIDBytes.length);

		int fpLoginResMsgBodyLen = receivedFPLoginResByteBuffer.getInt();

		// 인증 결과값을 가져온다.
		fpAuthSFTLen = receivedFPLoginResByteBuffer.getInt();		
		fpAuthSFResultBytes = new byte[fpAuthSFTLen];
		receivedFPLoginResByteBuffer.get(fpAuthSFResultBytes, 0, fpAuthSFResultBytes.length);
		fpAuthSFResultStr = new String(fpAuthSFResultBytes, 0,fpAuthSFResultBytes.length, charset);

		return fpAuthSFResultStr;
	}

	/**
	 * PIN 비밀번호 초기화를 위한 회원 Verification 요청 메시지 생성 메소드
	 * 
	 * @param androidMemberIdStr
	 * @param reSetPswStr
	 * @return Base64 로 인코딩된 요청 메시지
	 * @throws Exception 
	 */
	public static String PswReSetRequestMsgGenProcess(String androidMemberIdStr, String reSetPswStr) throws Exception {
		byte[] idBytes = androidMemberIdStr.getBytes(charset);
		byte[] passwordBytes = reSetPswStr.getBytes(charset);

		String hashPswConcathamcPswStr = IdPSWbaseHashPswAndHmacPswGen(idBytes, passwordBytes);

		StringTokenizer hashPswConcatHamcPswST = new StringTokenizer(hashPswConcathamcPswStr, "$");
		byte[] resetHashPswBytes = Hex.decode(hashPswConcatHamcPswST.nextToken());
		byte[] resetHmacPswBytes = Hex.decode(hashPswConcatHamcPswST.nextToken());

		byte[] pswReSetRequestMsgGenBytes = moaClientMsgPacketLib.PswReSetRequestMsgGen(idBytes.length, idBytes,
				resetHashPswBytes.length, resetHashPswBytes, resetHmacPswBytes.length, resetHmacPswBytes);

		return Base64.toBase64String(pswReSetRequestMsgGenBytes);
	}
	
	/**
	 * 아이디와 패스워드 값을 이용해서 해시 패스워드와 HMAC 패스워드를 생성하고
	 * 각각의 hex 문자열을 '$' 로 연결하여 반환하는 메소드
	 * 
	 * @param idBytes
	 * @param passwordBytes
	 * @return 해시 패스워드 hex + "$" + HMAC 패스워드 hex
	 * @throws Exception
	 */
	private static String IdPSWbaseHashPswAndHmacPswGen(byte[] idBytes, byte[] passwordBytes) throws Exception {
        //IV 값 생성
        byte[] ivBytes = Hex.decode("00FF0000FF00FF000000FFFF000000FF");
        //key 값 생성 (아이디 SHA256 해시의 앞 16 바이트)
		byte[] keyBytes = new byte[ivBytes.length];
		byte[] idHashBytes = dg.HashDigest("SHA256", idBytes, "BC");
		System.arraycopy(idHashBytes, 0, keyBytes, 0, ivBytes.length);

		// 위에서 얻은 Key로 password 값을 AES_CBC 로 암호화 수행하고 해시와 HMAC 값을 구함.
		sc = new SymmetricCoreAPI("AES/CBC/PKCS7Padding", ivBytes, keyBytes, "BC");
		byte[] encPswBytes = sc.SymmetricEncryptData(passwordBytes);
		byte[] hashPswBytes = dg.HashDigest("SHA256", encPswBytes, "BC");
		byte[] hmacPswBytes = dg.HmacDigest("HmacSHA256", idBytes, hashPswBytes, "BC");

		// hex 문자열로 변환하여 '$' 로 연결
		String hashPswHexStr = Hex.toHexString(hashPswBytes);
		String hmacPswHexStr = Hex.toHexString(hmacPswBytes);

		String hashPswConcathamcPswStr = hashPswHexStr + "$" + hmacPswHexStr;
		return hashPswConcathamcPswStr;
	}
	
	/**
	 * 비밀번호 초기화 회원 Verification 응답 메시지 파싱 메소드
	 * 
	 * @param receivedPswReSetResByteBuffer
	 * @return pswResetSFResultStr
	 */
	public static String PswReSetResponseMsgParser(ByteBuffer receivedPswReSetResByteBuffer){
		
		byte[] pswReSetResMIDBytes;
		int pswResetSFResultLen;
		byte[] pswResetSFResultBytes;
		String pswResetSFResultStr;
		
		receivedPswReSetResByteBuffer.order(ByteOrder.BIG_ENDIAN);
		receivedPswReSetResByteBuffer.position(0);

		//메시지 아이디
		pswReSetResMIDBytes = new byte[MsgMidLen];
		receivedPswReSetResByteBuffer.get(pswReSetResMIDBytes, 0, pswReSetResMIDBytes.length);

		//메시지 본문 길이
		int pswReSetResMsgBodyLen = receivedPswReSetResByteBuffer.getInt();
		
		pswResetSFResultLen = receivedPswReSetResByteBuffer.getInt();
		pswResetSFResultBytes = new byte[pswResetSFResultLen];
		receivedPswReSetResByteBuffer.get(pswResetSFResultBytes, 0, pswResetSFResultBytes.length);
		pswResetSFResultStr = new String(pswResetSFResultBytes);
		
		return pswResetSFResultStr;
	}
	
	/**
	 * PIN 비밀번호 변경을 위한 회원 Verification 요청 메시지 생성 메소드
	 * 
	 * @param androidMemberIdStr
	 * @param existPswStr
	 * @param changePswStr
	 * @return Base64 로 인코딩된 요청 메시지
	 * @throws Exception 
	 */
	public static String PswChangeRequestMsgGenProcess(String androidMemberIdStr, String existPswStr, String changePswStr) throws Exception{
		byte[] idBytes = androidMemberIdStr.getBytes(charset);
		byte[] existPswBytes = existPswStr.getBytes(charset);
		byte[] changePswBytes = changePswStr.getBytes(charset);

		// 기존 패스워드
		String existHashPswConcatHamcPswStr = IdPSWbaseHashPswAndHmacPswGen(idBytes, existPswBytes);
		
		StringTokenizer existHashPswConcatHamcPswST = new StringTokenizer(existHashPswConcatHamcPswStr, "$");
		byte[] existHashPswBytes = Hex.decode(existHashPswConcatHamcPswST.nextToken());
		byte[] existHmacPswBytes = Hex.decode(existHashPswConcatHamcPswST.nextToken());

		// 변경할 패스워드
		String changeHashPswConcatHamcPswStr = IdPSWbaseHashPswAndHmacPswGen(idBytes, changePswBytes);
		
		StringTokenizer changeHashPswConcatHamcPswST = new StringTokenizer(changeHashPswConcatHamcPswStr, "$");
		byte[] changeHashPswBytes = Hex.decode(changeHashPswConcatHamcPswST.nextToken());
		byte[] changeHmacPswBytes = Hex.decode(changeHashPswConcatHamcPswST.nextToken());

		byte[] pswChangeRequestMsgGenBytes = moaClientMsgPacketLib.PswChangeRequestMsgGen(idBytes.length, idBytes, existHashPswBytes.length,
				existHashPswBytes, existHmacPswBytes.length, existHmacPswBytes, changeHashPswBytes.length,
				changeHashPswBytes, changeHmacPswBytes.length, changeHmacPswBytes);

		return Base64.toBase64String(pswChangeRequestMsgGenBytes);
	}
	
	/**
	 * 비밀번호 변경을 위한 회원 Verification 응답 메시지 파싱 메소드
	 * 
	 * @param receivedPswChangeResByteBuffer
	 * @return 기존 패스워드 확인 결과 + "$" + 변경 패스워드 갱신 결과
	 */
	public static String PswChangeResponseMsgParser(ByteBuffer receivedPswChangeResByteBuffer){
		
		byte[] pswChangeResMIDBytes;
		
		int existPswCheckSFResultLen;
		byte[] existPswCheckSFResultBytes;
		String existPswCheckSFResultStr;
		
		int changePswUpdateSFResultLen;
		byte[] changePswUpdateSFResultBytes;
		String changePswUpdateSFResultStr;
		
		receivedPswChangeResByteBuffer.order(ByteOrder.BIG_ENDIAN);
		receivedPswChangeResByteBuffer.position(0);
		//메시지 아이디
		pswChangeResMIDBytes = new byte[MsgMidLen];
		receivedPswChangeResByteBuffer.get(pswChangeResMIDBytes, 0, pswChangeResMIDBytes.length);

		int pswChangeResMsgBodyLen = receivedPswChangeResByteBuffer.getInt();
		existPswCheckSFResultLen = receivedPswChangeResByteBuffer.getInt();
		existPswCheckSFResultBytes = new byte[existPswCheckSFResultLen];
		receivedPswChangeResByteBuffer.get(existPswCheckSFResultBytes, 0, existPswCheckSFResultBytes.length);
		
		changePswUpdateSFResultLen = receivedPswChangeResByteBuffer.getInt();
		changePswUpdateSFResultBytes = new byte[changePswUpdateSFResultLen];
		receivedPswChangeResByteBuffer.get(changePswUpdateSFResultBytes, 0, changePswUpdateSFResultBytes.length);
		
		existPswCheckSFResultStr = new String(existPswCheckSFResultBytes);
		changePswUpdateSFResultStr = new String(changePswUpdateSFResultBytes);

		String existPswAndchangePswResultStr = existPswCheckSFResultStr+"$"+changePswUpdateSFResultStr;
		return existPswAndchangePswResultStr;
	}
	
	/**
	 * 회원 탈퇴를 위한 회원 Verification 요청 메시지 생성 메소드
	 * 
	 * @param idStr
	 * @return Base64 로 인코딩된 요청 메시지
	 */
	public static String UserUnRegistRequestMsgGenProcess(String idStr){
		byte[] idBytes = idStr.getBytes(charset);
		byte[] userUnRegistReqMsgGen = moaClientMsgPacketLib.UserUnRegistRequestMsgGen(idBytes.length, idBytes);

		return Base64.toBase64String(userUnRegistReqMsgGen);
	}
	
	/**
	 * 회원 탈퇴를 위한 회원 Verification 응답 메시지 파싱 메소드
	 * 
	 * @param receivedUserUnRegistResByteBuffer
	 * @return 회원 탈퇴 결과 문자열
	 */
	public static String UserUnRegistResponseMsgParser(ByteBuffer receivedUserUnRegistResByteBuffer){
		
		byte[] userUnRegistResMIDBytes;
		
		int userUnRegistSFResultLen;
		byte[] userUnRegistSFResultBytes;
		String userUnRegistSFResulStr;
		
		receivedUserUnRegistResByteBuffer.order(ByteOrder.BIG_ENDIAN);
		receivedUserUnRegistResByteBuffer.position(0);
		
		userUnRegistResMIDBytes = new byte[MsgMidLen];
		receivedUserUnRegistResByteBuffer.get(userUnRegistResMIDBytes, 0, userUnRegistResMIDBytes.length);

		//메시지 본문 길이
		int userUnRegistResMsgBodyLen = receivedUserUnRegistResByteBuffer.getInt();
		//탈퇴 결과 메시지 파싱
		userUnRegistSFResultLen = receivedUserUnRegistResByteBuffer.getInt();
		userUnRegistSFResultBytes = new byte[userUnRegistSFResultLen];
		receivedUserUnRegistResByteBuffer.get(userUnRegistSFResultBytes, 0, userUnRegistSFResultBytes.length);
		
		userUnRegistSFResulStr = new String(userUnRegistSFResultBytes);
		
		return userUnRegistSFResulStr;
	}

	/**
	 * PIN 자동로그인 회원 AMI 등록 요청 메시지 생성 메소드
	 * 
	 * @param idStr
	 * @param autoLoginMethodIDStr
	 * @return Base64 로 인코딩된 요청 메시지
	 */
	public static String AutoLoginAMIRegistRequestMsgGenProcess(String idStr, String autoLoginMethodIDStr){
		byte[] idBytes = idStr.getBytes(charset);
		byte[] loginMethodIDBytes = autoLoginMethodIDStr.getBytes(charset);
		byte[] autoLoginAMIRegReqMsgGen = moaClientMsgPacketLib.AutoLoginAMIRegistRequestMsgGen(idBytes.length, idBytes,
				loginMethodIDBytes.length, loginMethodIDBytes);

		return Base64.toBase64String(autoLoginAMIRegReqMsgGen);
	}
	
	/**
	 * PIN 자동로그인 등록 요청 응답 메시지 파싱 메소드
	 * 
	 * @param receivedAutoLoginAMIRegResByteBuffer
	 * @return 등록 결과 문자열
	 */
	public static String AutoLoginAMIRegistResponseMsgParser(ByteBuffer receivedAutoLoginAMIRegResByteBuffer){
		
		byte[] autoLoginAMIRegResMIDBytes;
		
		int autoLoginAMIRegResultLen;
		byte[] autoLoginAMIRegResultBytes;
		String autoLoginAMIRegSFResultStr;
		
		receivedAutoLoginAMIRegResByteBuffer.order(ByteOrder.BIG_ENDIAN);
		receivedAutoLoginAMIRegResByteBuffer.position(0);

		autoLoginAMIRegResMIDBytes = new byte[MsgMidLen];
		receivedAutoLoginAMIRegResByteBuffer.get(autoLoginAMIRegResMIDBytes, 0, autoLoginAMIRegResMIDBytes.length);

		int autoLoginAMIResResMsgBodyLen = receivedAutoLoginAMIRegResByteBuffer.getInt();
		//등록 결과 길이 메시지 파싱
		autoLoginAMIRegResultLen = receivedAutoLoginAMIRegResByteBuffer.getInt();
		autoLoginAMIRegResultBytes = new byte[autoLoginAMIRegResultLen];
		receivedAutoLoginAMIRegResByteBuffer.get(autoLoginAMIRegResultBytes, 0, autoLoginAMIRegResultBytes.length);
		
		autoLoginAMIRegSFResultStr = new String(autoLoginAMIRegResultBytes, 0,autoLoginAMIRegResultBytes.length , charset);
		
		return autoLoginAMIRegSFResultStr;
	}
	
	/**
	 * PIN 로그인 등록 요청 메시지 생성 메소드
	 * 
	 * @param idStr
	 * @param pinLoginMethodIDStr
	 * @return Base64 로 인코딩된 요청 메시지
	 */
	public static String PinLoginAMIRegistRequestMsgGenProcess(String idStr, String pinLoginMethodIDStr){
		byte[] idBytes = idStr.getBytes(charset);
		byte[] loginMethodIDBytes = pinLoginMethodIDStr.getBytes(charset);
		byte[] pinLoginAMIRegReqMsgGen = moaClientMsgPacketLib.PinLoginAMIRegistRequestMsgGen(idBytes.length, idBytes,
				loginMethodIDBytes.length, loginMethodIDBytes);

		return Base64.toBase64String(pinLoginAMIRegReqMsgGen);

	}
	
	/**
	 * PIN 로그인 등록 요청 응답 메시지 파싱 메소드
	 * 
	 * @param receivedPinLoginAMIRegResByteBuffer
	 * @return 등록 결과 문자열
	 */
	public static String PinLoginAMIRegistResponseMsgParser(ByteBuffer receivedPinLoginAMIRegResByteBuffer){
		byte[] pinLoginAMIRegResMIDBytes;
		
		int pinLoginAMIRegResultLen;
		byte[] pinLoginAMIRegResultBytes;
		String pinLoginAMIRegSFResultStr;
		
		receivedPinLoginAMIRegResByteBuffer.order(ByteOrder.BIG_ENDIAN);
		receivedPinLoginAMIRegResByteBuffer.position(0);

		pinLoginAMIRegResMIDBytes = new byte[MsgMidLen];
		receivedPinLoginAMIRegResByteBuffer.get(pinLoginAMIRegResMIDBytes, 0, pinLoginAMIRegResMIDBytes.length);

		//메시지 본문 길이
		int pinLoginAMIRegResMsgBodyLen = receivedPinLoginAMIRegResByteBuffer.getInt();
		//등록 결과 길이 메시지 파싱
		pinLoginAMIRegResultLen = receivedPinLoginAMIRegResByteBuffer.getInt();
		pinLoginAMIRegResultBytes = new byte[pinLoginAMIRegResultLen];
		receivedPinLoginAMIRegResByteBuffer.get(pinLoginAMIRegResultBytes, 0, pinLoginAMIRegResultBytes.length);
		
		pinLoginAMIRegSFResultStr = new String(pinLoginAMIRegResultBytes, 0,pinLoginAMIRegResultBytes.length, charset);
		
		return pinLoginAMIRegSFResultStr;
	}
	
	/**
	 * Fingerprint 로그인 등록 요청 메시지 생성 메소드
	 * 
	 * @param idStr
	 * @param fingerLoginMethodIDStr
	 * @return Base64 로 인코딩된 요청 메시지
	 */
	public static String FingerLoginAMIRegistRequestMsgGenProcess(String idStr, String fingerLoginMethodIDStr){
		byte[] idBytes = idStr.getBytes(charset);
		byte[] loginMethodIDBytes = fingerLoginMethodIDStr.getBytes(charset);
		byte[] fingerLoginAMIRegReqMsgGen = moaClientMsgPacketLib.FingerLoginAMIRegistRequestMsgGen(idBytes.length, idBytes,
				loginMethodIDBytes.length, loginMethodIDBytes);

		return Base64.toBase64String(fingerLoginAMIRegReqMsgGen);
	}
	
	/**
	 * Fingerprint 로그인 등록 요청 응답 메시지 파싱 메소드
	 * 
	 * @param receivedFingerLoginAMIRegResByteBuffer
	 * @return 등록 결과 문자열
	 */
	public static String FingerLoginAMIRegistResponseMsgParser(ByteBuffer receivedFingerLoginAMIRegResByteBuffer){
		byte[] fingerLoginAMIRegResMIDBytes;
		
		int fingerLoginAMIRegResultLen;
		byte[] fingerLoginAMIRegResultBytes;
		String fingerLoginAMIRegSFResultStr;
		
		receivedFingerLoginAMIRegResByteBuffer.order(ByteOrder.BIG_ENDIAN);
		receivedFingerLoginAMIRegResByteBuffer.position(0);

		fingerLoginAMIRegResMIDBytes = new byte[MsgMidLen];
		receivedFingerLoginAMIRegResByteBuffer.get(fingerLoginAMIRegResMIDBytes, 0, fingerLoginAMIRegResMIDBytes.length);

		//메시지 본문 길이
		int fingerLoginAMIRegResMsgBodyLen = receivedFingerLoginAMIRegResByteBuffer.getInt();
		//등록 결과 길이 메시지 파싱
		fingerLoginAMIRegResultLen = receivedFingerLoginAMIRegResByteBuffer.getInt();
		fingerLoginAMIRegResultBytes = new byte[fingerLoginAMIRegResultLen];
		receivedFingerLoginAMIRegResByteBuffer.get(fingerLoginAMIRegResultBytes, 0, fingerLoginAMIRegResultBytes.length);
		
		fingerLoginAMIRegSFResultStr = new String(fingerLoginAMIRegResultBytes, 0,fingerLoginAMIRegResultBytes.length, charset);
		
		return fingerLoginAMIRegSFResultStr;
	}
	
	/**
	 * Pin & Fingerprint 로그인 등록 요청 메시지 생성 메소드
	 * 
	 * @param idStr
	 * @param pinAndFingerLoginMethodIDStr
	 * @return Base64 로 인코딩된 요청 메시지
	 */
	public static String PinAndFingerLoginAMIRegistRequestMsgGenProcess(String idStr, String pinAndFingerLoginMethodIDStr){
		byte[] idBytes = idStr.getBytes(charset);
		byte[] loginMethodIDBytes = pinAndFingerLoginMethodIDStr.getBytes(charset);
		byte[] pinAndFingerLoginAMIRegReqMsgGen = moaClientMsgPacketLib.PinAndFingerLoginAMIRegistRequestMsgGen(idBytes.length, idBytes,
				loginMethodIDBytes.length, loginMethodIDBytes);

		return Base64.toBase64String(pinAndFingerLoginAMIRegReqMsgGen);
	}
	
	/**
	 * Pin & Fingerprint 로그인 등록 요청 응답 메시지 파싱 메소드
	 * 
	 * @param receivedPinAndFingerLoginAMIRegResByteBuffer
	 * @return 등록 결과 문자열
	 */
	public static String PinAndFingerLoginAMIRegistResponseMsgParser(ByteBuffer receivedPinAndFingerLoginAMIRegResByteBuffer){
		byte[] pinAndFingerLoginAMIRegResMIDBytes;
		
		int pinAndFingerLoginAMIRegResultLen;
		byte[] pinAndFingerLoginAMIRegResultBytes;
		String pinAndFingerLoginAMIRegSFResultStr;

		receivedPinAndFingerLoginAMIRegResByteBuffer.order(ByteOrder.BIG_ENDIAN);
		receivedPinAndFingerLoginAMIRegResByteBuffer.position(0);

		pinAndFingerLoginAMIRegResMIDBytes = new byte[MsgMidLen];
		receivedPinAndFingerLoginAMIRegResByteBuffer.get(pinAndFingerLoginAMIRegResMIDBytes, 0, pinAndFingerLoginAMIRegResMIDBytes.length);

		//메시지 본문 길이
		int pinAndFingerLoginAMIRegResMsgBodyLen = receivedPinAndFingerLoginAMIRegResByteBuffer.getInt();
		//등록 결과 길이 메시지 파싱
		pinAndFingerLoginAMIRegResultLen = receivedPinAndFingerLoginAMIRegResByteBuffer.getInt();
		pinAndFingerLoginAMIRegResultBytes = new byte[pinAndFingerLoginAMIRegResultLen];
		receivedPinAndFingerLoginAMIRegResByteBuffer.get(pinAndFingerLoginAMIRegResultBytes, 0, pinAndFingerLoginAMIRegResultBytes.length);
		
		pinAndFingerLoginAMIRegSFResultStr = new String(pinAndFingerLoginAMIRegResultBytes, 0,pinAndFingerLoginAMIRegResultBytes.length, charset);
		
		return pinAndFingerLoginAMIRegSFResultStr;
	}

}
