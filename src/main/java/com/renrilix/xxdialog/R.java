package com.renrilix.xxdialog;

/**
 * Auto-generated helper class that holds references to resource ids used
 * in the application.
 * <p>
 * You should not modify this class, because regenerating this file will
 * overwrite any changes.
 */
public final class R {

    private R() {
    }

    public static final class color {
        public static int no_color = 0x7f0200cb;

        private color() {
        }
    }

    public static final class style {
        /**
         * 普通dialog
         */
        public static int dialog = 0x7f0a01a0;

        public static int dialog_scale_animstyle = 0x7f0a01a1;

        public static int Dialog_Fullscreen = 0x7f0a00c2;
        /**
         * 动画：fade_in and fade_out
         */
        public static int window_fade_in_out = 0x7f0a01ae;

        /**
         * 动画：from left to left
         */
        public static int window_left_in_left_out = 0x7f0a01af;

        /**
         * 动画：from left to right
         */
        public static int window_left_in_right_out = 0x7f0a01b0;
        /**
         * 动画：from right to left
         */
        public static int window_right_in_left_out = 0x7f0a01b1;
        /**
         * 动画：from right to right
         */
        public static int window_right_in_right_out = 0x7f0a01b2;
        /**
         * 动画：from bottom to bottom
         */
        public static int window_bottom_in_bottom_out = 0x7f0a01ad;
        /**
         * 动画：from top to top
         */
        public static int window_top_in_top_out = 0x7f0a01b3;

        private style() {
        }
    }

    public static final class anim {

        /**
         * 从左边划入
         */
        public static int dialog_in_left = 0x7f0b0023;
        /**
         * 从右边划入
         */
        public static int dialog_in_right = 0x7f0b0024;
        /**
         * 由下进入
         */
        public static int dialog_in_bottom = 0x7f0b0022;
        /**
         * 由上进入
         */
        public static int dialog_in_top = 0x7f0b0025;
        /**
         * 由左往外退出
         */
        public static int dialog_out_left = 0x7f0b0027;
        /**
         * 由右往外退出
         */
        public static int dialog_out_right = 0x7f0b0028;

        /**
         * 由下往外退出
         */
        public static int dialog_out_bottom = 0x7f0b0026;
        /**
         * 由上往外退出
         */
        public static int dialog_out_top = 0x7f0b0029;
        /**
         * 淡入淡出
         */
        public static int fade_in = 0x7f0b002a;
        public static int fade_out = 0x7f0b002b;

        /**
         * 由大到小
         */
        public static int scale_dialog_out_anim = 0x7f0b002e;

        /**
         * 由小到大
         */
        public static int scale_dialog_in_anim = 0x7f0b002d;

        /**
         * 左右滑动效果
         */
        public static int slide_in = 0x7f0b002f;
        public static int slide_out = 0x7f0b0030;

        private anim() {
        }
    }
}
