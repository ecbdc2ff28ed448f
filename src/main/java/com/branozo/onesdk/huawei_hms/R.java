package com.branozo.onesdk.huawei_hms;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131689543;

        /**
         * huawei 隐私协议文字资源
         */
        public static final int huawei_privacy_alert_title = 2131689729;
        public static final int huawei_privacy_alert__msg = 2131689726;
        public static final int huawei_privacy_alert_yes_button = 2131689730;
        public static final int huawei_privacy_alert_no_button = 2131689728;
        public static final int huawei_privacy_alert_must_restart_msg = 2131689727;

        private string() {}
    }
}
