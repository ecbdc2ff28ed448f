// Stand-in for the Huawei Mobile Services SDK: the game player of the signed-in account, signed with
// the stand-in's key over player id, level and time.
package com.huawei.hms.jos.games.player;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.support.account.result.AuthAccount;

public class Player {
    private final AuthAccount account;
    private final String signTs = String.valueOf(System.currentTimeMillis());

    public Player(AuthAccount account) {
        this.account = account;
    }

    public String getDisplayName() {
        return account.displayName;
    }

    public String getPlayerId() {
        return account.playerId;
    }

    /**
     * This is always 1 here; the real player reports its own level.
     */
    public int getLevel() {
        return 1;
    }

    public String getSignTs() {
        return signTs;
    }

    public String getOpenId() {
        return account.openId;
    }

    public String getUnionId() {
        return account.unionId;
    }

    public String getAccessToken() {
        return account.accessToken;
    }

    public String getPlayerSign() {
        return Iap.sign(getPlayerId() + getLevel() + signTs);
    }
}
