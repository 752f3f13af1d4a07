/*
 * Replacement for the crypto core library's SymmetricCoreAPI, which can't be had here.
 * It holds only the members this project calls and hands the work on to Bouncy Castle.
 */
package org.ixsalio.crypto.coreapi;

import java.security.GeneralSecurityException;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SymmetricCoreAPI {

    static {
        Security.addProvider(new BouncyCastleProvider());
    }

    private final Cipher cipher;

    /**
     * A cipher for the transformation (e.g. "AES/CBC/PKCS7Padding"), set up to encrypt with key and iv.
     */
    public SymmetricCoreAPI(String transformation, byte[] iv, byte[] key, String provider) throws GeneralSecurityException {
        cipher = Cipher.getInstance(transformation, provider);
        String keyAlgorithm = transformation.split("/")[0];
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, keyAlgorithm), new IvParameterSpec(iv));
    }

    public byte[] SymmetricEncryptData(byte[] data) throws GeneralSecurityException {
        return cipher.doFinal(data);
    }
}
