package com.meltaro.vocies61;

public final class R {
    public static final class color {
        public static int black = 2130968578;
        public static int purple_200 = 2130968583;
        public static int purple_500 = 2130968584;
        public static int purple_700 = 2130968585;
        public static int splash_background = 2130968586;
        public static int teal_200 = 2130968587;
        public static int teal_700 = 2130968588;
        public static int white = 2130968591;

        private color() {
        }
    }

    public static final class drawable {
        public static int butterscotch_logo = 2131099648;
        public static int butterscotch_logo_plus = 2131099649;
        public static int discord = 2131099652;
        public static int fire = 2131099653;
        public static int ic_launcher_background = 2131099660;
        public static int ic_launcher_foreground = 2131099661;
        public static int import_1 = 2131099663;
        public static int import_2 = 2131099664;
        public static int pickaxe = 2131099678;
        public static int splash_logo = 2131099679;
        public static int tele_icon = 2131099680;
        public static int tele_icon_pressed = 2131099681;
        public static int touch_btn_base = 2131099682;
        public static int touch_btn_pressed = 2131099683;
        public static int touch_joystick_base = 2131099684;
        public static int touch_joystick_thumb = 2131099685;
        public static int ufo50_cover = 2131099686;
        public static int ufo50_hero = 2131099687;
        public static int ufo50_logo = 2131099688;
        public static int update_1 = 2131099689;
        public static int update_2 = 2131099690;

        private drawable() {
        }
    }

    public static final class font {
        public static int jf_dot_k12 = 2131165184;

        private font() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131427328;
        public static int ic_launcher_foreground = 2131427329;
        public static int ic_launcher_round = 2131427330;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int contributors_txt = 2131492864;
        public static int license_apache_2_0 = 2131492865;
        public static int license_base64 = 2131492866;
        public static int license_boost = 2131492867;
        public static int license_bsd = 2131492868;
        public static int license_bzip2 = 2131492869;
        public static int license_gpl = 2131492870;
        public static int license_isc = 2131492871;
        public static int license_lgpl = 2131492872;
        public static int license_mit = 2131492873;
        public static int license_mpl_2_0 = 2131492874;
        public static int license_public_domain = 2131492875;
        public static int license_rsa_md5 = 2131492876;
        public static int license_sha1 = 2131492877;
        public static int license_unlicense = 2131492878;
        public static int license_zlib = 2131492879;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131558403;
        public static int import_game_title = 2131558417;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_ButterscotchAndroid = 2131623952;
        public static int Theme_ButterscotchAndroid_Splash = 2131623953;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131755008;
        public static int data_extraction_rules = 2131755009;

        private xml() {
        }
    }

    private R() {
    }
}
