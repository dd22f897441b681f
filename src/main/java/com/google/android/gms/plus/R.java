package com.google.android.gms.plus;

public final class R {

    private R() {}

    /**
     * Drawable resources
     */
    public static final class drawable {
        public static final int ic_plusone_medium_off_client = 2131100033;
        public static final int ic_plusone_small_off_client = 2131100034;
        public static final int ic_plusone_standard_off_client = 2131100035;
        public static final int ic_plusone_tall_off_client = 2131100036;

        private drawable() {}
    }
}
