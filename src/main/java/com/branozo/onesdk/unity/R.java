package com.branozo.onesdk.unity;

public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int mf_file_paths = 2131886080;
    }

    public static final class style {
        private style() {
        }

        public static final int dialogStyle = 2131755736;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int close_black = 2131165365;
        public static final int login_btn_bg = 2131165456;
        public static final int sysdk_login_bg = 2131165491;
    }
}
