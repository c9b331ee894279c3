package com.nhn.android.appcore;

public final class R {
    public static final class attr {
        public static final int bodyLayout = 2130771975;
        public static final int caption = 2130771968;
        public static final int message = 2130771970;
        public static final int msgIcon = 2130771969;
        public static final int negativeAction = 2130771974;
        public static final int negativeButton = 2130771972;
        public static final int positiveAction = 2130771973;
        public static final int positiveButton = 2130771971;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837575;
    }

    public static final class string {
        public static final int app_name = 2131099648;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
    }

    public static final class styleable {
        public static final int alertdialog_bodyLayout = 7;
        public static final int alertdialog_caption = 0;
        public static final int alertdialog_message = 2;
        public static final int alertdialog_msgIcon = 1;
        public static final int alertdialog_negativeAction = 6;
        public static final int alertdialog_negativeButton = 4;
        public static final int alertdialog_positiveAction = 5;
        public static final int alertdialog_positiveButton = 3;
        public static final int[] alertdialog = {R.attr.caption, R.attr.msgIcon, R.attr.message,
                R.attr.positiveButton, R.attr.negativeButton, R.attr.positiveAction, R.attr.negativeAction,
                R.attr.bodyLayout};
    }
}
