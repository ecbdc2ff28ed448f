// Stand-in for the Huawei Mobile Services SDK: the account that the user signed in with. The sign-in
// page returns it in its result intent, as the extra AccountAuthService.EXTRA_ACCOUNT.
package com.huawei.hms.support.account.result;

import java.io.Serializable;

public class AuthAccount implements Serializable {
    public final String displayName;
    public final String playerId;
    public final String openId;
    public final String unionId;
    public final String accessToken;
    public final boolean realName;
    public final boolean adult;

    public AuthAccount(String displayName, String playerId, String openId, String unionId, String accessToken,
                       boolean realName, boolean adult) {
        this.displayName = displayName;
        this.playerId = playerId;
        this.openId = openId;
        this.unionId = unionId;
        this.accessToken = accessToken;
        this.realName = realName;
        this.adult = adult;
    }
}
