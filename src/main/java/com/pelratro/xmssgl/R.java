package com.pelratro.xmssgl;

public final class R {
    private R() {}

    public static final class anim {
        public static  int image_pop_in=2130772001;

        private anim() {}
    }

    public static final class attr {
        public static  int qrcv_animTime=2130903945;
        public static  int qrcv_barCodeTipText=2130903946;
        public static  int qrcv_barcodeRectHeight=2130903947;
        public static  int qrcv_borderColor=2130903948;
        public static  int qrcv_borderSize=2130903949;
        public static  int qrcv_cornerColor=2130903950;
        public static  int qrcv_cornerDisplayType=2130903951;
        public static  int qrcv_cornerLength=2130903952;
        public static  int qrcv_cornerSize=2130903953;
        public static  int qrcv_customGridScanLineDrawable=2130903954;
        public static  int qrcv_customScanLineDrawable=2130903955;
        public static  int qrcv_isAutoZoom=2130903956;
        public static  int qrcv_isBarcode=2130903957;
        public static  int qrcv_isOnlyDecodeScanBoxArea=2130903958;
        public static  int qrcv_isScanLineReverse=2130903959;
        public static  int qrcv_isShowDefaultGridScanLineDrawable=2130903960;
        public static  int qrcv_isShowDefaultScanLineDrawable=2130903961;
        public static  int qrcv_isShowLocationPoint=2130903962;
        public static  int qrcv_isShowTipBackground=2130903963;
        public static  int qrcv_isShowTipTextAsSingleLine=2130903964;
        public static  int qrcv_isTipTextBelowRect=2130903965;
        public static  int qrcv_maskColor=2130903966;
        public static  int qrcv_qrCodeTipText=2130903967;
        public static  int qrcv_rectWidth=2130903968;
        public static  int qrcv_scanLineColor=2130903969;
        public static  int qrcv_scanLineMargin=2130903970;
        public static  int qrcv_scanLineSize=2130903971;
        public static  int qrcv_tipBackgroundColor=2130903972;
        public static  int qrcv_tipTextColor=2130903973;
        public static  int qrcv_tipTextMargin=2130903974;
        public static  int qrcv_tipTextSize=2130903975;
        public static  int qrcv_toolbarHeight=2130903976;
        public static  int qrcv_topOffset=2130903977;
        public static  int qrcv_verticalBias=2130903978;

        private attr() {}
    }

    public static final class drawable {
        public static  int camera=2131165280;
        public static  int grid_background=2131165304;
        public static  int ic_action_discard_dark=2131165305;
        public static  int ic_action_discard_light=2131165306;
        public static  int ic_action_done_dark=2131165307;
        public static  int ic_action_done_light=2131165308;
        public static  int ic_launcher=2131165311;
        public static  int image_bg=2131165333;
        public static  int loading_icon=2131165334;
        public static  int scan_icon_scanline=2131165438;
        public static  int screen=2131165459;

        private drawable() {}
    }

    public static final class id {
        public static  int actionbar_discard=2131230805;
        public static  int actionbar_discard_textview=2131230806;
        public static  int actionbar_done=2131230807;
        public static  int actionbar_done_textview=2131230808;
        public static  int bgaqrcode_camera_preview=2131230843;
        public static  int center=2131230930;
        public static  int gridview=2131231089;
        public static  int inside=2131231140;
        public static  int zxingview=2131231777;

        private id() {}
    }

    public static final class layout {
        public static  int actionbar_custom_view_done_discard=2131427373;
        public static  int actionbar_discard_button=2131427374;
        public static  int actionbar_done_button=2131427375;
        public static  int activity_splash=2131427421;
        public static  int activity_test_scan=2131427431;
        public static  int multiselectorgrid=2131427580;

        private layout() {}
    }

    public static final class mipmap {
        public static  int icon=2131558404;
        public static  int qrcode_default_grid_scan_line=2131558475;
        public static  int qrcode_default_scan_line=2131558476;

        private mipmap() {}
    }

    public static final class string {
        public static  int activity_name=2131755035;
        public static  int app_name=2131755103;
        public static  int discard=2131755187;
        public static  int done=2131755188;
        public static  int error_database=2131755189;
        public static  int free_version_label=2131755194;
        public static  int launcher_name=2131755300;
        public static  int multi_app_name=2131755382;
        public static  int requesting_thumbnails=2131755468;

        private string() {}
    }

    public static final class style {
        public static  int MyTheme=2131820849;

        private style() {}
    }

    public static final class styleable {
        public static   int QRCodeView_qrcv_animTime=0;
        public static   int QRCodeView_qrcv_barCodeTipText=1;
        public static   int QRCodeView_qrcv_barcodeRectHeight=2;
        public static   int QRCodeView_qrcv_borderColor=3;
        public static   int QRCodeView_qrcv_borderSize=4;
        public static   int QRCodeView_qrcv_cornerColor=5;
        public static   int QRCodeView_qrcv_cornerDisplayType=6;
        public static   int QRCodeView_qrcv_cornerLength=7;
        public static   int QRCodeView_qrcv_cornerSize=8;
        public static   int QRCodeView_qrcv_customGridScanLineDrawable=9;
        public static   int QRCodeView_qrcv_customScanLineDrawable=10;
        public static   int QRCodeView_qrcv_isAutoZoom=11;
        public static   int QRCodeView_qrcv_isBarcode=12;
        public static   int QRCodeView_qrcv_isOnlyDecodeScanBoxArea=13;
        public static   int QRCodeView_qrcv_isScanLineReverse=14;
        public static   int QRCodeView_qrcv_isShowDefaultGridScanLineDrawable=15;
        public static   int QRCodeView_qrcv_isShowDefaultScanLineDrawable=16;
        public static   int QRCodeView_qrcv_isShowLocationPoint=17;
        public static   int QRCodeView_qrcv_isShowTipBackground=18;
        public static   int QRCodeView_qrcv_isShowTipTextAsSingleLine=19;
        public static   int QRCodeView_qrcv_isTipTextBelowRect=20;
        public static   int QRCodeView_qrcv_maskColor=21;
        public static   int QRCodeView_qrcv_qrCodeTipText=22;
        public static   int QRCodeView_qrcv_rectWidth=23;
        public static   int QRCodeView_qrcv_scanLineColor=24;
        public static   int QRCodeView_qrcv_scanLineMargin=25;
        public static   int QRCodeView_qrcv_scanLineSize=26;
        public static   int QRCodeView_qrcv_tipBackgroundColor=27;
        public static   int QRCodeView_qrcv_tipTextColor=28;
        public static   int QRCodeView_qrcv_tipTextMargin=29;
        public static   int QRCodeView_qrcv_tipTextSize=30;
        public static   int QRCodeView_qrcv_toolbarHeight=31;
        public static   int QRCodeView_qrcv_topOffset=32;
        public static   int QRCodeView_qrcv_verticalBias=33;
        public static  int[] QRCodeView=null;

        static {
            QRCodeView=new int[] {2130903945,2130903946,2130903947,2130903948,2130903949,2130903950,2130903951,2130903952,2130903953,2130903954,2130903955,2130903956,2130903957,2130903958,2130903959,2130903960,2130903961,2130903962,2130903963,2130903964,2130903965,2130903966,2130903967,2130903968,2130903969,2130903970,2130903971,2130903972,2130903973,2130903974,2130903975,2130903976,2130903977,2130903978};
        }

        private styleable() {}
    }

    public static final class xml {
        public static  int camera_provider_paths=2132017153;
        public static  int config=2132017154;

        private xml() {}
    }
}
