package com.samsung.android.sm.wrapper;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131951782;

        private string() {
        }
    }
}
