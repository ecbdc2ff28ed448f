// Stand-in for the Huawei Mobile Services SDK: the game API of a HuaweiApiClient; it hands out the
// real-name certification page.
package com.huawei.hms.support.api.game;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public final class HuaweiGame {
    public static final String GAME_API = "HuaweiGame.API";
    public static final String ACTION_CERTIFICATION = "com.huawei.hms.game.CERTIFICATION";

    private HuaweiGame() {
    }

    public static final class HuaweiGameApi {
        private HuaweiGameApi() {
        }

        /**
         * Ignores the client and always returns status 0 with the certification intent, unlike
         * HMS, which asks its service through the client.
         */
        public static PendingResult<CertificateIntentResult> getPlayerCertificationIntent(HuaweiApiClient client) {
            return new PendingResult<>(new CertificateIntentResult(new Status(0, "", null), new Intent(ACTION_CERTIFICATION)));
        }
    }
}
