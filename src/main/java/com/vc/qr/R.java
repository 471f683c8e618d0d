package com.vc.qr;

public final class R {
    public static final class string {
        public static final int app_name = 2131165206;
        public static final int hello_world = 2131165213;
    }
    public static final class raw {
        public static final int beep = 2131034112;
    }
    public static final class layout {
        public static final int activity_capture = 2130903065;
        public static final int activity_test = 2130903075;
    }
    public static final class id {
        public static final int btn_add_qrcode = 2131559041;
        public static final int btn_scan_barcode = 2131559038;
        public static final int capture_container = 2131559008;
        public static final int capture_crop_view = 2131559010;
        public static final int capture_mask_bottom = 2131559012;
        public static final int capture_mask_left = 2131559013;
        public static final int capture_mask_right = 2131559014;
        public static final int capture_mask_top = 2131559009;
        public static final int capture_preview = 2131559007;
        public static final int capture_scan_line = 2131559011;
        public static final int decode = 2131558407;
        public static final int decode_failed = 2131558408;
        public static final int decode_succeeded = 2131558409;
        public static final int et_qr_string = 2131559040;
        public static final int iv_actionbar_left = 2131559006;
        public static final int iv_qr_image = 2131559035;
        public static final int logo = 2131559034;
        public static final int quit = 2131558714;
        public static final int restart_preview = 2131558715;
        public static final int return_scan_result = 2131558716;
        public static final int rl_actionbar = 2131559005;
        public static final int tv_scan_result = 2131559039;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130837609;
        public static final int icon_back_normal = 2130837613;
        public static final int icon_back_pressed = 2130837614;
        public static final int qr_code_bg = 2130837636;
        public static final int scan_line = 2130837640;
        public static final int selector_back = 2130837642;
        public static final int shadow = 2130837647;
    }
}
