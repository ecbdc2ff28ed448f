/*
 * Verifies RSA signatures made with SHA256withRSA over UTF-8 text, using a Base64-encoded X.509
 * public key passed in by the caller. Missing input and the listed checked exceptions are logged
 * and turned into false, so any result other than true means the check failed. A built-in key
 * string is also exposed for callers to pass as that parameter.
 */
package com.branozo.onesdk.purchase.common;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class CipherUtil {
    private static final String TAG = "CipherUtil";
    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    /**
     * Base64 text of an X.509-encoded RSA public key, returned unchanged by getPublicKey.
     */
    private static final String PUBLIC_KEY = "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEA"
            + "kjpOEL02QMOQ/GJa6xHNGMrr6niKA8kUjLjRBmt64UpMpEZHqj154xM/LVt/5rIcz/NQR5u7YFNpuC+ePzsiYgPNNjUicCIdh7iy1I8QbG/UB+wusAYgLGTGw8rZdsaVS/S9jFMCkwMJZNgNBi3vZJnIPK8x/kBY+se0jFchyYxmEI9k9mFag1/yAX9wMiUsqvE5saHUR2k5Qm0M+7UBYmrySgemLPk/NoIg5Nwdvw7A1Ixq99QFW1ZwasFzCJBon4TFBOTf+zep8vZFlcspNBlKP70+yB5SqQ920ft+vWYISotchjYFrEtw5ABQ6TIyDfJiahTn/AjRB6K5TSSQSHgB4tuXMjByTV3e1b9yiszvVIJq1FwlGN9AQVKzZxv33Olok5qBPwhb/Pd298SMv5Bt9GDYiLrNNbNK2FOR2aZ6h7d3UnZKaabxkGObFbkMhvZ/7k6sZ+Vr6I29/waTxrcAxDUP9Xo44ehw5WjgX4X/n5qvBnAWs48oUxBh224jAgMBAAE=";

    /**
     * 验签操作
     *
     * @param content 待验证字符串
     * @param sign    签名
     * @param param   公钥
     */
    public static boolean doCheck(String content, String sign, String param) {
        // The key is checked first, so a missing key and missing data are logged differently even
        // though both return false.
        if (TextUtils.isEmpty(param)) {
            Log.e(TAG, "publicKey is null");
            return false;
        }
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign)) {
            Log.e(TAG, "data is error");
            return false;
        }
        try {

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // Both the key and the signature are Base64-decoded with the DEFAULT flag, while the
            // content is hashed as raw UTF-8 bytes.
            byte[] encodedKey = Base64.decode(param, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            // Returns true only when the signature matches the content under the given key.
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "doCheck NoSuchAlgorithmException" + e);
        } catch (InvalidKeySpecException e) {
            Log.e(TAG, "doCheck InvalidKeySpecException" + e);
        } catch (InvalidKeyException e) {
            Log.e(TAG, "doCheck InvalidKeyException" + e);
        } catch (SignatureException e) {
            Log.e(TAG, "doCheck SignatureException" + e);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "doCheck UnsupportedEncodingException" + e);
        }
        // Reached only after one of the caught exceptions has been logged.
        return false;
    }

    /**
     * 验签用的公钥string
     */
    public static String getPublicKey() {
        // Returns the embedded key, suitable as the param argument of doCheck.
        return PUBLIC_KEY;
    }

}
