/*
 * Replacement for the crypto core library's DigestCoreAPI, which can't be had here.
 * It holds only the members this project calls and hands the work on to Bouncy Castle.
 */
package org.ixsalio.crypto.coreapi;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class DigestCoreAPI {

    static {
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * Digest of data with the named algorithm (e.g. "SHA256") from the named provider.
     */
    public static byte[] HashDigest(String algorithm, byte[] data, String provider) throws NoSuchProviderException {
        try {
            return MessageDigest.getInstance(algorithm, provider).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * HMAC of data with the named algorithm (e.g. "HmacSHA256"), keyed with key.
     */
    public static byte[] HmacDigest(String algorithm, byte[] key, byte[] data, String provider) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(algorithm, provider);
        mac.init(new SecretKeySpec(key, algorithm));
        return mac.doFinal(data);
    }
}
