/*
 * Tests that CipherUtil.doCheck accepts a Base64 SHA256withRSA signature of a string, checked
 * against a Base64 public key. A fresh RSA key pair signs a JSON string, and the check must pass
 * for exactly that content. It must fail when the content gets one trailing space, or when the
 * content, the signature or the key is empty.
 */
package com.branozo.onesdk.purchase.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/**
 * Robolectric supplies a working android.util.Base64; on a plain JVM unit test, android.jar
 * methods throw.
 */
@RunWith(RobolectricTestRunner.class)
public class CipherUtilTest {
    @Test
    public void checksSha256WithRsaSignature() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The non-ASCII name makes the signed bytes depend on the charset, so the signer encodes
        // the content as UTF-8.
        String content = "{\"productId\":\"coin_60\",\"name\":\"金币\"}";
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(content.getBytes(StandardCharsets.UTF_8));
        // Base64.DEFAULT breaks long output into lines, so the passing check shows that doCheck
        // copes with line breaks in both the signature and the key.
        String sign = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        // getEncoded gives the X.509 form of the public key, which is the form doCheck is handed
        // here.
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);

        assertTrue(CipherUtil.doCheck(content, sign, publicKey));
        assertFalse(CipherUtil.doCheck(content + " ", sign, publicKey));
        assertFalse(CipherUtil.doCheck(content, sign, ""));
        assertFalse(CipherUtil.doCheck("", sign, publicKey));
        assertFalse(CipherUtil.doCheck(content, "", publicKey));
    }
}
