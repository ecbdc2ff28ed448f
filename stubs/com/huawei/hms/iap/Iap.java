// Stand-in for the Huawei Mobile Services SDK: hands out the billing client, and signs the store's
// data with a key of its own, made once per process.
package com.huawei.hms.iap;

import android.app.Activity;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

public final class Iap {
    private static KeyPair keyPair;

    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }

    /**
     * The key here is random, made on first use and kept for the process, not the app's IAP key,
     * so the app's IAP public key won't verify these signatures.
     */
    public static String sign(String content) {
        try {
            if (keyPair == null) {
                keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
            }
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(keyPair.getPrivate());
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
