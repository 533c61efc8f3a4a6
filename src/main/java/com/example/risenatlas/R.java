package com.example.risenatlas;

/** Application-specific resources (color, drawable, etc.). */
public final class R {

    private R() {
    }

    public static final class color {

        public static int black = 0x7f050021;
        public static int premium_white = 0x7f050044;
        public static int risen_accent_blue = 0x7f05004f;
        public static int risen_deep_blue = 0x7f050050;
        public static int white = 0x7f05005f;

        private color() {
        }
    }

    public static final class drawable {

        public static int ic_launcher_background = 0x7f07005d;
        public static int ic_launcher_foreground = 0x7f07005e;

        private drawable() {
        }
    }

    public static final class mipmap {

        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_round = 0x7f0c0001;

        private mipmap() {
        }
    }

    public static final class string {

        public static int app_name = 0x7f0d001e;

        private string() {
        }
    }

    public static final class style {

        public static int Theme_RisenAtlas = 0x7f0e010e;

        private style() {
        }
    }

    public static final class xml {

        public static int backup_rules = 0x7f100000;
        public static int data_extraction_rules = 0x7f100001;

        private xml() {
        }
    }
}
