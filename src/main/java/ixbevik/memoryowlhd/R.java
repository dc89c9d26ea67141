package ixbevik.memoryowlhd;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int empty2=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class id {
        public static final int adView=0x7f050001;
        public static final int mainframe=0x7f050000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int admob_id=0x7f040002;
        public static final int app_desc=0x7f040001;
        public static final int app_name=0x7f040000;
    }
}
