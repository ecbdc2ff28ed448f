// Stand-in for the Huawei Mobile Services SDK: whether the signed-in account is real-name and adult.
package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.account.result.AuthAccount;

public class PlayerExtraInfo {
    private final AuthAccount account;

    public PlayerExtraInfo(AuthAccount account) {
        this.account = account;
    }

    public boolean getIsRealName() {
        return account.realName;
    }

    public boolean getIsAdult() {
        return account.adult;
    }
}
