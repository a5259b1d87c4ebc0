package pl.droidsonroids.gif;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int freezesAnimation = 2130903235;
        public static final int gifSource = 2130903239;
        public static final int isOpaque = 2130903262;
        public static final int loopCount = 2130903312;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int GifTextureView_gifSource = 0x00000000;
        public static final int GifTextureView_isOpaque = 0x00000001;
        public static final int GifView_freezesAnimation = 0x00000000;
        public static final int GifView_loopCount = 0x00000001;
        public static final int[] GifTextureView = {2130903239, 2130903262};
        public static final int[] GifView = {2130903235, 2130903312};
    }

}
