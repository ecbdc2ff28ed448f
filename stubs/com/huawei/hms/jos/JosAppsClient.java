// Stand-in for the Huawei Mobile Services SDK: JosApps init, which registers the anti-addiction callback.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class JosAppsClient {
    public Task<Void> init(AppParams appParams) {
        JosApps.antiAddictionCallback = appParams.antiAddictionCallback;
        if (JosApps.initErrorCode != 0) {
            return new Task<>(null, new ApiException(new Status(JosApps.initErrorCode, "JosApps init failed", null)));
        }
        return new Task<>(null, null);
    }
}
