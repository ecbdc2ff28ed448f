// Stand-in for the Huawei Mobile Services SDK: the sign-in service. Its sign-in page is an intent
// that the user answers; silent sign-in succeeds only after an earlier sign-in, else fails with 2002.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class AccountAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";
    public static final String EXTRA_ACCOUNT = "account";

    private final AccountAuthParams params;

    public AccountAuthService(AccountAuthParams params) {
        this.params = params;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("idToken", params.idToken);
    }

    public Task<AuthAccount> silentSignIn() {
        if (AccountAuthManager.signedIn == null) {
            return new Task<>(null, new ApiException(new Status(2002, "sign-in required", null)));
        }
        return new Task<>(AccountAuthManager.signedIn, null);
    }
}
