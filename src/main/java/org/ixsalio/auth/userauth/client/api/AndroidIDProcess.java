/*
 * Keeps a device's local identity record and fingerprint signing material in plain files, and
 * produces ECDSA signatures for registration and login. nonMemberPinGen builds a dollar-separated
 * record from a SHA-256 digest of the device UID and passes it to androidKeyStoreStorage, which
 * overwrites the ID file. androidLocalIDExistCheck later reads that record back.
 * FingerprintECDSAkeyPairGen writes a fresh key pair and a token as Base64 text, and
 * androidKeyStoreFileRead returns a file's last line. The two signing methods take the private key
 * as raw PKCS#8 bytes and replace the shared static ecc on every call.
 */
package org.ixsalio.auth.userauth.client.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.StringTokenizer;

import org.bouncycastle.util.encoders.Base64;
import org.ixsalio.crypto.coreapi.DigestCoreAPI;
import org.ixsalio.crypto.coreapi.ECDSACoreAPI;

public class AndroidIDProcess {
		
	
		/**
		 * Shared by all callers; each key-generation or signing call replaces it with an instance
		 * built from that call's curve and algorithm arguments.
		 */
		static ECDSACoreAPI ecc = null;
		static PublicKey ecdsaPublicKey = null;
		static PrivateKey ecdsaPrivateKey = null;
		
		/**
		 * A stored record's first token must equal one of these two values for
		 * androidLocalIDExistCheck to select it.
		 */
		static String moaNONMEMBER_USER_LEVEL = "0x71";
		static String moaMEMBER_USER_LEVEL = "0x72";
		/**
		 * StringTokenizer treats each character here as a delimiter, and it skips empty fields
		 * between adjacent dollar signs.
		 */
		static String tokenChar = "$";
		
		/**
		 * These are relative names, so all four files resolve against the process working
		 * directory.
		 */
		static String androidIdManageFile = "androidIDManageFile.dat";
		static String androidFingerPublicKeyFile = "androidFingerPublic.key";
		static String androidFingerPrivateKeyFile = "androidFingerPrivate.key";
		static String androidFingerAuthTokenFile = "androidFingerAuthToken.dat";
		
		public static void nonMemberPinGen(String androidUID) throws NoSuchProviderException{
			
			byte[] nonMemberPIN = null;
			// getBytes uses the platform default charset. SHA-256 yields 32 bytes, which Base64
			// renders as 44 characters.
			nonMemberPIN = DigestCoreAPI.HashDigest("SHA256", androidUID.getBytes(), "BC");
			// Record layout: level $ Base64(SHA-256 of the Android UID) $ 0x80 $ 0x90
			String nonMemberPINInfoStr = moaNONMEMBER_USER_LEVEL
										.concat(tokenChar)
										.concat(Base64.toBase64String(nonMemberPIN))
										.concat(tokenChar)
										.concat("0x80")
										.concat(tokenChar)
										.concat("0x90");
			
			// For example, the stored text is 0x71, a dollar sign, the 44-character digest, then
			// $0x80$0x90. androidLocalIDExistCheck later selects this record by its leading 0x71.
			androidKeyStoreStorage(nonMemberPINInfoStr);
		}
		
		
		
		/**
		 * Both branches truncate the file, so it only ever holds the latest record. A failed write
		 * throws UncheckedIOException.
		 */
		public static void androidKeyStoreStorage(String storageIDINFOStr){
			
			File keyStoreFile = new File(androidIdManageFile);
			
			FileWriter keystoreFileWriter = null;
			
			try{
				if(!keyStoreFile.exists()){
					keystoreFileWriter = new FileWriter(keyStoreFile, false);
					keystoreFileWriter.write(storageIDINFOStr);
					keystoreFileWriter.flush();
				}
				else{
					keystoreFileWriter = new FileWriter(keyStoreFile, false);
					keystoreFileWriter.write(storageIDINFOStr);
					keystoreFileWriter.flush();
					
				}
				
			}catch(IOException ioe){
				throw new UncheckedIOException(ioe);
			}finally{
				try{
					if(keystoreFileWriter != null)keystoreFileWriter.close();
				}catch(IOException ioe2){
					
				}
			}

		}
		
		/**
		 * Returns the first line whose first token is either user level, or the fixed not-found
		 * string when the file is absent. It returns null when the file exists but no line
		 * matches, or when reading fails.
		 */
		public static String androidLocalIDExistCheck(){
			File keyStoreFile = new File(androidIdManageFile);
			BufferedReader br = null;
			String line = null;
			StringTokenizer idInfo = null;
	
			
			
			String atUserLevelInfoStr = null;
			String atUserIdStr = null;
			
			String memberID = null;
			
			try{
				if(keyStoreFile.exists()){
					br = new BufferedReader(new FileReader(keyStoreFile));
					while((line = br.readLine())!=null){
						idInfo = new StringTokenizer(line, tokenChar);
						
						atUserLevelInfoStr = idInfo.nextToken();
						// A line with fewer than two tokens makes nextToken throw
						// NoSuchElementException, which the IOException handler does not catch.
						atUserIdStr = idInfo.nextToken();
						
						
						if(atUserLevelInfoStr.equals(moaMEMBER_USER_LEVEL)){ 
							 memberID = line;
							 break;
						}
						else if(atUserLevelInfoStr.equals(moaNONMEMBER_USER_LEVEL)){
							 memberID = line;
							 break;
						}
						
					}
				}
				// This check runs separately from the read loop, so an existing file with no
				// matching line leaves memberID null instead of this value.
				if(!keyStoreFile.exists()){
					memberID = "0x7F=ID Not Found";
				}
			}catch(IOException ioe){
				System.out.println(ioe.getMessage());
			}
			finally{
				try{
					if(br!=null)br.close();
				}catch(Exception e1){
				}
			}

			return memberID;
		}
		
		
		/**
		 * A missing or unreadable file is reported on standard output and yields null, as does an
		 * empty file.
		 */
		public static String androidKeyStoreFileRead(String readFileName){
			
			
			File keyStoreFile = new File(readFileName);
			BufferedReader br = null;
			String line = null;
	
			String dataStr = null;
			
			try{
				br = new BufferedReader(new FileReader(keyStoreFile));
				// Keeps only the last line of the file
				while((line = br.readLine())!=null){
					
					dataStr = line;
				}
				
			}catch(IOException ioe){
				System.out.println(ioe.getMessage());
			}
			finally{
				try{
					if(br!=null)br.close();
				}catch(Exception e1){
				}
			}

			return dataStr;
		}
		
	
		/**
		 * Writes three files in order: public key, private key, token. If a write fails, the files
		 * already written stay in place and the IOException is thrown. Only this user may read the
		 * private key file.
		 */
		public static void FingerprintECDSAkeyPairGen
			(String ecdsaCurve, String ecdsaSignAlgCuite, String authTokenBase64Str) throws Exception{
			File fpPukFile = new File(androidFingerPublicKeyFile);
			File fpPrkFile = new File(androidFingerPrivateKeyFile);
			File fpAuthTokenFile = new File(androidFingerAuthTokenFile);
			
			FileWriter fpPukFileWriter = null;
			FileWriter fpPrkFileWriter = null;
			FileWriter fpAuthTokenFileWriter = null;
	
			try{
				ecc = new ECDSACoreAPI(ecdsaCurve, ecdsaSignAlgCuite);
				KeyPair ecdsaKP = ECDSACoreAPI.ECDSAKeyGen();
				
		
				PublicKey ecdsaPublicKey = ecdsaKP.getPublic();
				PrivateKey ecdsaPrivateKey = ecdsaKP.getPrivate();
		
				// For EC keys these encodings are X.509 for the public key and PKCS#8 for the
				// private key. After Base64 decoding, the private key bytes are the form the
				// signing methods' KeyFactory call expects.
				byte[] fpECdsaPukBytes = ecdsaPublicKey.getEncoded();
				byte[] fpECdsaPrkBytes = ecdsaPrivateKey.getEncoded();

				
				fpPukFileWriter = new FileWriter(fpPukFile, false);
				fpPukFileWriter.write(Base64.toBase64String(fpECdsaPukBytes));
				fpPukFileWriter.flush();
				
				fpPrkFileWriter = new FileWriter(fpPrkFile, false);
				// The FileWriter constructor has already created the file, so these calls act on
				// an existing file. Clearing read access for everyone before granting it to the
				// owner matters, because the reverse order would end with no one able to read.
				fpPrkFile.setReadable(false, false);
				fpPrkFile.setReadable(true, true);
				fpPrkFileWriter.write(Base64.toBase64String(fpECdsaPrkBytes));
				fpPrkFileWriter.flush();
				
				fpAuthTokenFileWriter = new FileWriter(fpAuthTokenFile, false);
				fpAuthTokenFileWriter.write(authTokenBase64Str);
				fpAuthTokenFileWriter.flush();
				
				
				
				
			}catch(IOException ioe){
				System.out.println(ioe.getMessage());
				// The exception is rethrown after printing so callers see the failure, and the
				// finally block still closes whichever writers were opened.
				throw ioe;
			}finally{
				try{
					// All three closes share one try, so an exception from an earlier close skips
					// the later ones.
					if(fpPukFileWriter!=null)fpPukFileWriter.close();
					if(fpPrkFileWriter!=null)fpPrkFileWriter.close();
					if(fpAuthTokenFileWriter!=null)fpAuthTokenFileWriter.close();

				}catch(Exception e){
					
				}
			}
				
		
		
		}
		
		public static byte[] FingerprintRegistEcdsaSignGen(String ecdsaCurve, String ecdsaSignAlgCuite,
				byte[] fingerPrkBytes, byte[] fingerPukBytes, byte[] fingerAuthTokenBytes) throws GeneralSecurityException{
			// The token comes first, then the public key. A 16-byte token and a 91-byte key give
			// 107 bytes, with the key starting at offset 16, and a verifier must join them in the
			// same order.
			byte[] authTokenFpukConnetedBytes = new byte[fingerAuthTokenBytes.length+fingerPukBytes.length];
	        System.arraycopy(fingerAuthTokenBytes, 0, authTokenFpukConnetedBytes, 0, fingerAuthTokenBytes.length);
	        System.arraycopy(fingerPukBytes, 0, authTokenFpukConnetedBytes, fingerAuthTokenBytes.length, fingerPukBytes.length);
			byte[] signatureBytes = null;
			
			ecc = new ECDSACoreAPI(ecdsaCurve, ecdsaSignAlgCuite);
			
			// The BouncyCastle provider must be registered, or getInstance throws
			// NoSuchProviderException. fingerPrkBytes must be decoded PKCS#8 bytes, not their
			// Base64 text.
			KeyFactory keyFactory = KeyFactory.getInstance("ECDSA", "BC");	
	        PrivateKey ecdsaPrivateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(fingerPrkBytes));
	        
	        signatureBytes = ecc.ECDSASign(ecdsaPrivateKey, authTokenFpukConnetedBytes);
			
			return signatureBytes;
		}
		
		public static byte[] FingerprintLogInEcdsaSignGen(String ecdsaCurve, String ecdsaSignAlgCuite,
				byte[] fingerPrkBytes, byte[] receicedNonceOTPBytes, byte[] receicedAuthTokenBytes) throws GeneralSecurityException{
			// The nonce comes before the token. An 8-byte nonce and a 32-byte token give 40 bytes,
			// with the token starting at offset 8.
			byte[] nonceOTPAuthTokenConnetedBytes = new byte[receicedNonceOTPBytes.length+receicedAuthTokenBytes.length];
	        System.arraycopy(receicedNonceOTPBytes, 0, nonceOTPAuthTokenConnetedBytes, 0, receicedNonceOTPBytes.length);
	        System.arraycopy(receicedAuthTokenBytes, 0, nonceOTPAuthTokenConnetedBytes, receicedNonceOTPBytes.length, receicedAuthTokenBytes.length);
			byte[] signatureBytes = null;
			
			ecc = new ECDSACoreAPI(ecdsaCurve, ecdsaSignAlgCuite);
			
			KeyFactory keyFactory = KeyFactory.getInstance("ECDSA", "BC");	
	        PrivateKey ecdsaPrivateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(fingerPrkBytes));
	        
	        signatureBytes = ecc.ECDSASign(ecdsaPrivateKey, nonceOTPAuthTokenConnetedBytes);
			
			return signatureBytes;
		}
		
}
