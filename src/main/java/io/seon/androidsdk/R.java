package io.seon.androidsdk;

public final class R {
    private R() { }

    public static final class bool {
        public static final int isTablet = 0x7f050003;

        private bool() { }
    }

    public static final class string {
        public static final int app_name = 0x7f0f005b;

        private string() { }
    }
}
