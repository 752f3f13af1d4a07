/*
 * Replacement for the crypto core library's ECDSACoreAPI, which can't be had here.
 * It holds only the members this project calls and hands the work on to Bouncy Castle.
 */
package org.ixsalio.crypto.coreapi;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Security;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class ECDSACoreAPI {

    static {
        Security.addProvider(new BouncyCastleProvider());
    }

    /** The curve that the last constructed instance named; ECDSAKeyGen makes its keys on it. */
    private static String curveName;

    private final String signatureAlgorithm;

    public ECDSACoreAPI(String curveName, String signatureAlgorithm) {
        ECDSACoreAPI.curveName = curveName;
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public static KeyPair ECDSAKeyGen() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("ECDSA", "BC");
        generator.initialize(new ECGenParameterSpec(curveName));
        return generator.generateKeyPair();
    }

    public byte[] ECDSASign(PrivateKey privateKey, byte[] data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance(signatureAlgorithm, "BC");
        signature.initSign(privateKey);
        signature.update(data);
        return signature.sign();
    }
}
