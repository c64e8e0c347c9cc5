package com.amap.navi;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int amap_bus = 2131230812;
        public static final int amap_car = 2131230813;
        public static final int amap_end = 2131230814;
        public static final int amap_man = 2131230815;
        public static final int amap_ride = 2131230816;
        public static final int amap_start = 2131230817;
        public static final int amap_through = 2131230818;
        public static final int dir1 = 2131231063;
        public static final int dir10 = 2131231064;
        public static final int dir11 = 2131231065;
        public static final int dir12 = 2131231066;
        public static final int dir13 = 2131231067;
        public static final int dir14 = 2131231068;
        public static final int dir15 = 2131231069;
        public static final int dir16 = 2131231070;
        public static final int dir2 = 2131231071;
        public static final int dir3 = 2131231072;
        public static final int dir4 = 2131231073;
        public static final int dir5 = 2131231074;
        public static final int dir6 = 2131231075;
        public static final int dir7 = 2131231076;
        public static final int dir8 = 2131231077;
        public static final int dir9 = 2131231078;
        private drawable() {}
    }
}
