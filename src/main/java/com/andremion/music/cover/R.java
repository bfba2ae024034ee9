package com.andremion.music.cover;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int shape = 2130969063;
        public static final int trackColor = 2130969149;
    }

    public static final class id {
        private id() {
        }

        public static final int circle = 2131296407;
        public static final int rectangle = 2131296675;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755040;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] MusicCoverView = {2130969063,
                2130969149
        };
        public static final int MusicCoverView_shape = 0;
        public static final int MusicCoverView_trackColor = 1;
    }
}
