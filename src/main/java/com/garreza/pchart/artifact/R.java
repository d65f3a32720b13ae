package com.garreza.pchart.artifact;

public final class R {
    private R() {
    }

    /**
     * Holds no constants, and the private constructor blocks instances.
     */
    public static final class anim {
        private anim() {
        }
    }

    /**
     * Holds no constants, and the private constructor blocks instances.
     */
    public static final class animator {
        private animator() {
        }
    }

    /**
     * Holds no constants, and the private constructor blocks instances.
     */
    public static final class attr {
        private attr() {
        }
    }

    /**
     * Holds no constants, and the private constructor blocks instances.
     */
    public static final class bool {
        private bool() {
        }
    }

    /**
     * Holds no constants, and the private constructor blocks instances.
     */
    public static final class color {
        private color() {
        }
    }

    /**
     * Holds no constants, and the private constructor blocks instances.
     */
    public static final class dimen {
        private dimen() {
        }
    }

    /**
     * Holds no constants, and the private constructor blocks instances.
     */
    public static final class drawable {
        private drawable() {
        }
    }

    /**
     * View ids as compile-time constants. Java inlines them into every class that reads them, so
     * changing a value here has no effect on already compiled callers until they are rebuilt. Every
     * value is distinct, and the values rise in the same order as the alphabetical names. Keep both
     * properties when adding entries, because lookups by id rely on each id naming one view.
     */
    public static final class id {
        /**
         * MainActivity binds a view with this same name, but through the R class it imports, not
         * through this one. Keep the two in step if either changes.
         */
        public static final int bannerView = 2131230813;
        /**
         * This is a separate id from bannerView, one number higher, so it names a different view.
         */
        public static final int bannerView2 = 2131230814;
        public static final int blur = 2131230825;
        public static final int camera_focus_view = 2131230837;
        public static final int cl_filter = 2131230860;
        public static final int cl_jigsaw = 2131230862;
        public static final int cl_type1 = 2131230864;
        public static final int cl_type2 = 2131230865;
        public static final int cl_type3 = 2131230866;
        public static final int color_list = 2131230874;
        public static final int color_picker = 2131230875;
        public static final int count_down = 2131230887;
        public static final int crop_image = 2131230889;
        public static final int degree_seek_bar = 2131230901;
        public static final int et_height = 2131230945;
        public static final int et_width = 2131230947;
        public static final int fl_camera = 2131230964;
        public static final int fl_camera_container = 2131230965;
        public static final int fl_container = 2131230966;
        public static final int fl_picture = 2131230969;
        public static final int fl_sticker = 2131230970;
        public static final int fl_vignette = 2131230971;
        public static final int frame = 2131230978;
        public static final int graffiti = 2131230985;
        public static final int grid = 2131230988;
        public static final int image = 2131231012;
        public static final int image_original = 2131231013;
        public static final int image_rotate = 2131231014;
        public static final int image_update = 2131231015;
        public static final int iv_bg = 2131231032;
        public static final int iv_vignette = 2131231043;
        public static final int iv_wg = 2131231044;
        public static final int ll_format = 2131231066;
        public static final int ll_picker = 2131231067;
        public static final int ll_txt = 2131231068;
        public static final int local = 2131231076;
        public static final int magic_image = 2131231078;
        public static final int mask_shape = 2131231080;
        public static final int matting_view = 2131231101;
        public static final int mosaic = 2131231137;
        public static final int photo_view = 2131231192;
        public static final int puzzle_view = 2131231202;
        public static final int qib_add = 2131231210;
        public static final int qib_album = 2131231212;
        public static final int qib_back = 2131231213;
        public static final int qib_clear = 2131231214;
        public static final int qib_contrast = 2131231215;
        public static final int qib_count_down = 2131231216;
        public static final int qib_filp_h = 2131231217;
        public static final int qib_filp_v = 2131231218;
        public static final int qib_filter = 2131231219;
        public static final int qib_flash = 2131231220;
        public static final int qib_fold = 2131231221;
        public static final int qib_picture = 2131231226;
        public static final int qib_redo = 2131231228;
        public static final int qib_reset = 2131231229;
        public static final int qib_rotate = 2131231230;
        public static final int qib_size = 2131231232;
        public static final int qib_switch = 2131231233;
        public static final int qib_take_photo = 2131231234;
        public static final int qib_undo = 2131231235;
        public static final int qiv2_filter_original = 2131231238;
        public static final int qiv2_filter_original_check = 2131231239;
        public static final int qtv_puzzle1 = 2131231268;
        public static final int qtv_puzzle2 = 2131231269;
        public static final int qtv_puzzle3 = 2131231270;
        public static final int qtv_puzzle4 = 2131231271;
        public static final int qtv_puzzle5 = 2131231272;
        public static final int qtv_puzzle6 = 2131231273;
        public static final int qtv_puzzle7 = 2131231274;
        public static final int qtv_save = 2131231275;
        public static final int qtv_share = 2131231276;
        public static final int rb_ratio2 = 2131231296;
        public static final int rb_ratio3 = 2131231297;
        public static final int rb_type1 = 2131231301;
        public static final int rb_type2 = 2131231302;
        public static final int recycler_camera_filter = 2131231305;
        public static final int recycler_filter = 2131231306;
        public static final int recycler_frame = 2131231307;
        public static final int recycler_frame_photo = 2131231308;
        public static final int recycler_jigsaw = 2131231309;
        public static final int recycler_light = 2131231310;
        public static final int recycler_mask = 2131231311;
        public static final int recycler_mask_shape = 2131231312;
        public static final int recycler_picture = 2131231313;
        public static final int recycler_picture_matting = 2131231314;
        public static final int recycler_ps = 2131231315;
        public static final int recycler_space = 2131231316;
        public static final int recycler_sticker = 2131231317;
        public static final int recycler_sticker_type = 2131231318;
        public static final int recycler_typeface = 2131231319;
        public static final int rg_adjust = 2131231325;
        public static final int rg_crop = 2131231327;
        public static final int rg_graffiti = 2131231328;
        public static final int rg_ratio = 2131231329;
        public static final int rg_txt = 2131231330;
        public static final int rg_type = 2131231331;
        public static final int sb_alpha = 2131231344;
        public static final int sb_light = 2131231345;
        public static final int sb_position = 2131231346;
        public static final int sb_proportion = 2131231347;
        public static final int sb_quality = 2131231348;
        public static final int sb_size = 2131231349;
        public static final int special_effects = 2131231388;
        public static final int sticker = 2131231408;
        public static final int topBar = 2131231459;
        public static final int tv_adjust = 2131231489;
        public static final int tv_alpha = 2131231490;
        public static final int tv_format = 2131231501;
        public static final int tv_light = 2131231507;
        public static final int tv_picker_size = 2131231514;
        public static final int tv_position = 2131231515;
        public static final int tv_proportion = 2131231517;
        public static final int tv_quality = 2131231519;
        public static final int tv_save = 2131231520;
        public static final int tv_size = 2131231521;
        public static final int two_line_seek_bar = 2131231529;
        public static final int v_mask = 2131231538;

        private id() {
        }
    }

    /**
     * Holds no constants, and the private constructor blocks instances.
     */
    public static final class integer {
        private integer() {
        }
    }

    /**
     * Holds no constants, and the private constructor blocks instances.
     */
    public static final class interpolator {
        private interpolator() {
        }
    }

    /**
     * Holds no constants, and the private constructor blocks instances.
     */
    public static final class layout {
        private layout() {
        }
    }

    /**
     * Holds no constants, and the private constructor blocks instances.
     */
    public static final class mipmap {
        private mipmap() {
        }
    }

    /**
     * Holds no constants, and the private constructor blocks instances.
     */
    public static final class plurals {
        private plurals() {
        }
    }

    /**
     * Holds no constants, and the private constructor blocks instances.
     */
    public static final class raw {
        private raw() {
        }
    }

    /**
     * Holds no constants, and the private constructor blocks instances.
     */
    public static final class string {
        private string() {
        }
    }

    /**
     * Holds no constants, and the private constructor blocks instances.
     */
    public static final class style {
        private style() {
        }
    }

    public static final class styleable {
        /**
         * Attribute ids are read by their position in this array, so keep the order fixed.
         */
        public static final int[] ColorPickerView = {2130903498, 2130903501, 2130903707};

        private styleable() {
        }
    }

    /**
     * Holds no constants, and the private constructor blocks instances.
     */
    public static final class xml {
        private xml() {
        }
    }
}
