// Stand-in for the Huawei Mobile Services SDK: hands out the sign-in service and reads the sign-in
// page's result; it keeps the signed-in account for this process.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

public final class AccountAuthManager {
    /** The account of the last successful sign-in, null before any; a test may clear it. */
    public static AuthAccount signedIn;

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(params);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        Object account = data.getSerializableExtra(AccountAuthService.EXTRA_ACCOUNT);
        if (!(account instanceof AuthAccount)) {
            return new Task<>(null, new ApiException(new Status(2012, "sign-in page returned no account", null)));
        }
        signedIn = (AuthAccount) account;
        return new Task<>(signedIn, null);
    }
}
