package com.yanzhenjie.loading;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int loading_tv_message = 2131231945;
        public static final int loading_view = 2131231946;
    }

    public static final class layout {
        private layout() {
        }

        public static final int loading_wait_dialog = 2131362163;
    }

    public static final class string {
        private string() {
        }

        public static final int loading_default_messsage = 2131624573;
    }

    public static final class style {
        private style() {
        }

        public static final int loadingDialog = 2131689850;
        public static final int loadingDialog_Loading = 2131689851;
    }

}
