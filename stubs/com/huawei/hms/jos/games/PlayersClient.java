// Stand-in for the Huawei Mobile Services SDK: the player and its extra info (real name, adult) come
// from the signed-in account; with nobody signed in both fail with 7013.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class PlayersClient {
    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        AuthAccount account = AccountAuthManager.signedIn;
        return account == null ? new Task<>(null, notSignedIn()) : new Task<>(new Player(account), null);
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        AuthAccount account = AccountAuthManager.signedIn;
        return account == null ? new Task<>(null, notSignedIn()) : new Task<>(new PlayerExtraInfo(account), null);
    }

    private static ApiException notSignedIn() {
        return new ApiException(new Status(7013, "no signed-in account", null));
    }
}
