package me.grantland.widget;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int minTextSize = 2130903321;
        public static final int precision = 2130903407;
        public static final int sizeToFit = 2130903466;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int AutofitTextView_minTextSize = 0x00000000;
        public static final int AutofitTextView_precision = 0x00000001;
        public static final int AutofitTextView_sizeToFit = 0x00000002;
        public static final int[] AutofitTextView = {2130903321, 2130903407, 2130903466};
    }

}
