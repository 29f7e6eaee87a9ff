package com.talnenix.urljump;

public final class R {
    private R() {}

    public static final class layout {
        private layout() {}
        public static final int activity_splash = 2131492893;
    }

    public static final class string {
        private string() {}
        public static final int app_name = 2131755231;
    }

    public static final class id {
        private id() {}
        public static final int fl_splash = 2131296918;
        public static final int iv_splash = 2131297207;
    }

    public static final class xml {
        private xml() {}
        public static final int file_paths_jp = 2131951617;
    }
}
