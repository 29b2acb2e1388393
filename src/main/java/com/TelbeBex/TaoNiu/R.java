package com.TelbeBex.TaoNiu;

public final class R {
    public static final class attr {
        public static final int interval = 0x7f010001;
        public static final int keywords = 0x7f010000;
        public static final int type = 0x7f010002;
    }
    public static final class drawable {
        public static final int icon = 0x7f020000;
    }
    public static final class layout {
        public static final int main = 0x7f030000;
    }
    public static final class string {
        public static final int app_name = 0x7f040001;
        public static final int exitGameQues = 0x7f040003;
        public static final int hello = 0x7f040000;
        public static final int loading = 0x7f040002;
        public static final int restartGameQues = 0x7f040004;
        public static final int returnHomeQues = 0x7f040005;
    }
    public static final class styleable {
        public static final int[] com_dianru_sdk_AdSpace = { 0x7f010000, 0x7f010001,
                					0x7f010002 };
        public static final int com_dianru_sdk_AdSpace_interval = 1;
        public static final int com_dianru_sdk_AdSpace_keywords = 0;
        public static final int com_dianru_sdk_AdSpace_type = 2;
    }
}
