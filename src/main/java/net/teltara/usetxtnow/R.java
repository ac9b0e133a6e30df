package net.teltara.usetxtnow;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int ic_launcher_background = 2131034206;
        public static int white = 2131034882;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165323;
        public static int ic_launcher_foreground = 2131165324;

        private drawable() {
        }
    }

    public static final class id {
        public static int closeAppButton = 2131230825;
        public static int displayScrollView = 2131230858;
        public static int displayTxt = 2131230859;
        public static int editFileButton = 2131230871;
        public static int editTxt = 2131230872;
        public static int logo_icon = 2131230935;
        public static int newFileButton = 2131231003;
        public static int openFileButton = 2131231012;
        public static int saveTxtButton = 2131231057;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_txt_display = 2131427356;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131689500;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_UseTxtNow = 2131755633;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;

        private xml() {
        }
    }
}
