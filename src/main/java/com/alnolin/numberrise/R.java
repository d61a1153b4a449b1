package com.alnolin.numberrise;

public final class R {
    private R() {}

    public static final class attr {
        public static final int duration = 0x7f030162;

        private attr() {}
    }
}
