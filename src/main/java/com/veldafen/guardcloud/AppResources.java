package com.veldafen.guardcloud;

/**
 * The app's own resource arrays that the older widgets read (their custom attributes).
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class Styleables {
        public static final int[] CollectInputItem = R.styleable.CollectInputItem;
        public static final int[] CollectRadioItem = R.styleable.CollectRadioItem;
        public static final int[] CollectInnerView = R.styleable.CollectInnerView;
        public static final int[] verticaltextview = R.styleable.verticaltextview;
        public static final int[] BaseEditText = R.styleable.BaseEditText;

        private Styleables() {
        }
    }
}
