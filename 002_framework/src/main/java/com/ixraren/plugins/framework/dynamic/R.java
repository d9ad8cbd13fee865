package com.ixraren.plugins.framework.dynamic;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int button1=0x7f070002;
        public static final int button2=0x7f070003;
        public static final int editText1=0x7f070001;
        public static final int password=0x7f070005;
        public static final int root=0x7f070000;
        public static final int test_image=0x7f070006;
        public static final int username=0x7f070004;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int test_alert_login=0x7f030001;
        public static final int test_layout=0x7f030002;
    }
    public static final class string {
        public static final int action_settings=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int hide=0x7f050004;
        public static final int play=0x7f050003;
    }
    public static final class style {
        /** 
            Base application theme, dependent on API level. This theme is replaced
            by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
         */
        public static final int AppBaseTheme=0x7f060000;
        /** 
            Application theme.
            All customizations that are NOT specific to a particular API-level can go here.
         */
        public static final int AppTheme=0x7f060001;
    }
}
