package com.google.android.play.corecommon;

public final class R {
    public static final class style {
        public static int Theme_PlayCore_Transparent = 2131623954;

        private style() {
        }
    }

    private R() {
    }
}
