/*
 * Keeps int arrays of attribute ids in the nested Styleables holder, one array per custom view;
 * both classes have private constructors, so they serve only as static holders. A view passes an
 * array to obtainStyledAttributes and reads each value back by its position.
 */
package com.veldafen.guardcloud;

/**
 * The styleable arrays that the older custom views read by index: each lists its attrs in index
 * order (their ids ascend in that order, as obtainStyledAttributes needs).
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class Styleables {

        private Styleables() {
        }

        /**
         * Position is the read index, e.g. oca06_keyText sits at 6 and oca14_valueInputType at 14;
         * adding or removing an entry shifts every later index, so the views reading this array
         * must change with it.
         */
        public static final int[] CollectInputItem = {
                R.attr.oca00_a,
                R.attr.oca01_b,
                R.attr.oca02_c,
                R.attr.oca03_attachText,
                R.attr.oca04_e,
                R.attr.oca05_keyGravity,
                R.attr.oca06_keyText,
                R.attr.oca07_required,
                R.attr.oca08_valueEnabled,
                R.attr.oca09_valueGravity,
                R.attr.oca10_valueHint,
                R.attr.oca11_valueMaxLength,
                R.attr.oca12_valueMinHeight,
                R.attr.oca13_valueText,
                R.attr.oca14_valueInputType
        };

        public static final int[] CollectRadioItem = {
                R.attr.ocb00_title,
                R.attr.ocb01_color
        };

        public static final int[] CollectInnerView = {
                R.attr.occ00_layout,
                R.attr.occ01_collectTag
        };

        public static final int[] verticaltextview = {
                R.attr.ocd00_orientation,
                R.attr.ocd01_text,
                R.attr.ocd02_textColor,
                R.attr.ocd03_textSize
        };

        public static final int[] BaseEditText = {
                R.attr.oce00_clearDrawable,
                R.attr.oce01_decimalDigits,
                R.attr.oce02_drawablePadding,
                R.attr.oce03_leftDrawable,
                R.attr.oce04_hintTextSize
        };
    }
}
