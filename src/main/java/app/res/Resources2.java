/*
 * Holds Android resource IDs as int constants, grouped by resource type in nested classes, plus
 * styleable attribute arrays and their index constants. Each ID packs a package byte (0x7F for the
 * app's own resources, 0x01 for framework ones), a type byte and a 16-bit entry number. All IDs in
 * one nested class share the same type byte, and each constant is named after its own hex value.
 * Because these are compile-time constants, Java inlines them into callers, so changing a value
 * takes effect only where callers are recompiled.
 */
package app.res;

public final class Resources2 {

    /**
     * Attribute IDs, all with type byte 0x03. Several of them reappear as entries in the
     * ResStyleable arrays below. For example, attr_7f030021 and attr_7f030023 are the two entries
     * of styleable_7f030021_7f030023.
     */
    public static final class ResAttr {

        /**
         * The name repeats the value, so the name alone identifies the exact ID being looked up.
         */
        public static final int attr_7f030021 = 0x7F030021;
        public static final int attr_7f030023 = 0x7F030023;
        public static final int attr_7f030029 = 0x7F030029;
        public static final int attr_7f03002b = 0x7F03002B;
        public static final int attr_7f030082 = 0x7F030082;
        public static final int attr_7f0300db = 0x7F0300DB;
        public static final int attr_7f0300dc = 0x7F0300DC;
        public static final int attr_7f0300df = 0x7F0300DF;
        public static final int attr_7f0300e1 = 0x7F0300E1;
        public static final int attr_7f0300e2 = 0x7F0300E2;
        public static final int attr_7f0300e3 = 0x7F0300E3;
        public static final int attr_7f0300e4 = 0x7F0300E4;
        public static final int attr_7f0300e5 = 0x7F0300E5;
        public static final int attr_7f0300e6 = 0x7F0300E6;
        public static final int attr_7f0300e7 = 0x7F0300E7;
        public static final int attr_7f0300e8 = 0x7F0300E8;
        public static final int attr_7f0300e9 = 0x7F0300E9;
        public static final int attr_7f0300ea = 0x7F0300EA;
        public static final int attr_7f030144 = 0x7F030144;
        public static final int attr_7f030153 = 0x7F030153;
        public static final int attr_7f030159 = 0x7F030159;
        public static final int attr_7f03015e = 0x7F03015E;
        public static final int attr_7f03016c = 0x7F03016C;
        public static final int attr_7f03016d = 0x7F03016D;
        public static final int attr_7f030171 = 0x7F030171;
        public static final int attr_7f030180 = 0x7F030180;
        public static final int attr_7f030181 = 0x7F030181;
        public static final int attr_7f030182 = 0x7F030182;
        public static final int attr_7f030183 = 0x7F030183;
        public static final int attr_7f0301ee = 0x7F0301EE;
    }

    /**
     * Boolean resource IDs, all with type byte 0x05. They are read through Resources.getBoolean,
     * which resolves the value for the current configuration.
     */
    public static final class ResBool {

        public static final int bool_7f05001a = 0x7F05001A;
        public static final int bool_7f05001b = 0x7F05001B;
        public static final int bool_7f05007a = 0x7F05007A;
        public static final int bool_7f05007b = 0x7F05007B;
        public static final int bool_7f050085 = 0x7F050085;
        public static final int bool_7f050087 = 0x7F050087;
    }

    /**
     * Color resource IDs, all with type byte 0x06. The entries fall into two runs, 0x50 to 0x56
     * and 0xC2 to 0xD0.
     */
    public static final class ResColor {

        public static final int color_7f060050 = 0x7F060050;
        public static final int color_7f060051 = 0x7F060051;
        public static final int color_7f060052 = 0x7F060052;
        public static final int color_7f060053 = 0x7F060053;
        public static final int color_7f060054 = 0x7F060054;
        public static final int color_7f060055 = 0x7F060055;
        public static final int color_7f060056 = 0x7F060056;
        public static final int color_7f0600c2 = 0x7F0600C2;
        public static final int color_7f0600c3 = 0x7F0600C3;
        public static final int color_7f0600c4 = 0x7F0600C4;
        public static final int color_7f0600c5 = 0x7F0600C5;
        public static final int color_7f0600c6 = 0x7F0600C6;
        public static final int color_7f0600c7 = 0x7F0600C7;
        public static final int color_7f0600c8 = 0x7F0600C8;
        public static final int color_7f0600c9 = 0x7F0600C9;
        public static final int color_7f0600ca = 0x7F0600CA;
        public static final int color_7f0600cb = 0x7F0600CB;
        public static final int color_7f0600cc = 0x7F0600CC;
        public static final int color_7f0600cd = 0x7F0600CD;
        public static final int color_7f0600ce = 0x7F0600CE;
        public static final int color_7f0600cf = 0x7F0600CF;
        public static final int color_7f0600d0 = 0x7F0600D0;
    }

    /**
     * Drawable resource IDs, all with type byte 0x07.
     */
    public static final class ResDrawable {

        public static final int drawable_7f070089 = 0x7F070089;
        public static final int drawable_7f07008a = 0x7F07008A;
        public static final int drawable_7f07008b = 0x7F07008B;
        public static final int drawable_7f07008c = 0x7F07008C;
        public static final int drawable_7f07008d = 0x7F07008D;
        public static final int drawable_7f07008e = 0x7F07008E;
        public static final int drawable_7f07008f = 0x7F07008F;
        public static final int drawable_7f070090 = 0x7F070090;
        public static final int drawable_7f070092 = 0x7F070092;
        public static final int drawable_7f070093 = 0x7F070093;
        public static final int drawable_7f070094 = 0x7F070094;
        public static final int drawable_7f070095 = 0x7F070095;
    }

    /**
     * View ID constants, all with type byte 0x08, in the form findViewById and View.setId use. An
     * ID identifies a view only within the hierarchy it is looked up in.
     */
    public static final class ResId {

        public static final int id_7f080006 = 0x7F080006;
        public static final int id_7f080007 = 0x7F080007;
        public static final int id_7f080008 = 0x7F080008;
        public static final int id_7f080009 = 0x7F080009;
        public static final int id_7f08000a = 0x7F08000A;
        public static final int id_7f08000b = 0x7F08000B;
        public static final int id_7f08000c = 0x7F08000C;
        public static final int id_7f08000d = 0x7F08000D;
        public static final int id_7f08000e = 0x7F08000E;
        public static final int id_7f08000f = 0x7F08000F;
        public static final int id_7f080010 = 0x7F080010;
        public static final int id_7f080011 = 0x7F080011;
        public static final int id_7f080012 = 0x7F080012;
        public static final int id_7f080013 = 0x7F080013;
        public static final int id_7f080014 = 0x7F080014;
        public static final int id_7f080015 = 0x7F080015;
        public static final int id_7f080016 = 0x7F080016;
        public static final int id_7f080017 = 0x7F080017;
        public static final int id_7f080018 = 0x7F080018;
        public static final int id_7f080019 = 0x7F080019;
        public static final int id_7f08001a = 0x7F08001A;
        public static final int id_7f08001b = 0x7F08001B;
        public static final int id_7f08001c = 0x7F08001C;
        public static final int id_7f08001d = 0x7F08001D;
        public static final int id_7f08001e = 0x7F08001E;
        public static final int id_7f08001f = 0x7F08001F;
        public static final int id_7f080020 = 0x7F080020;
        public static final int id_7f080021 = 0x7F080021;
        public static final int id_7f080022 = 0x7F080022;
        public static final int id_7f080023 = 0x7F080023;
        public static final int id_7f080024 = 0x7F080024;
        public static final int id_7f080025 = 0x7F080025;
        public static final int id_7f080026 = 0x7F080026;
        /**
         * From here the entry numbers stop being consecutive; each remaining constant stands on
         * its own.
         */
        public static final int id_7f08002e = 0x7F08002E;
        public static final int id_7f080030 = 0x7F080030;
        public static final int id_7f080031 = 0x7F080031;
        public static final int id_7f080037 = 0x7F080037;
        public static final int id_7f080038 = 0x7F080038;
        public static final int id_7f080040 = 0x7F080040;
        public static final int id_7f080041 = 0x7F080041;
        public static final int id_7f080044 = 0x7F080044;
        public static final int id_7f080050 = 0x7F080050;
        public static final int id_7f080062 = 0x7F080062;
        public static final int id_7f080071 = 0x7F080071;
        public static final int id_7f080077 = 0x7F080077;
        public static final int id_7f080078 = 0x7F080078;
        public static final int id_7f08007c = 0x7F08007C;
        public static final int id_7f08007d = 0x7F08007D;
        public static final int id_7f080083 = 0x7F080083;
        public static final int id_7f080084 = 0x7F080084;
        public static final int id_7f080087 = 0x7F080087;
        public static final int id_7f080088 = 0x7F080088;
        public static final int id_7f080093 = 0x7F080093;
        public static final int id_7f080094 = 0x7F080094;
        public static final int id_7f080095 = 0x7F080095;
        public static final int id_7f080096 = 0x7F080096;
        public static final int id_7f0800a0 = 0x7F0800A0;
        public static final int id_7f0800a1 = 0x7F0800A1;
        public static final int id_7f0800a2 = 0x7F0800A2;
        public static final int id_7f0800cc = 0x7F0800CC;
        public static final int id_7f0800cd = 0x7F0800CD;
        public static final int id_7f0800ce = 0x7F0800CE;
        public static final int id_7f0800cf = 0x7F0800CF;
        public static final int id_7f0800d0 = 0x7F0800D0;
        public static final int id_7f0800d1 = 0x7F0800D1;
        public static final int id_7f0800d2 = 0x7F0800D2;
        public static final int id_7f0800d3 = 0x7F0800D3;
        public static final int id_7f0800d4 = 0x7F0800D4;
        public static final int id_7f0800d5 = 0x7F0800D5;
        public static final int id_7f0800d6 = 0x7F0800D6;
        public static final int id_7f0800d7 = 0x7F0800D7;
        public static final int id_7f0800d8 = 0x7F0800D8;
        public static final int id_7f0800d9 = 0x7F0800D9;
        public static final int id_7f0800da = 0x7F0800DA;
        public static final int id_7f0800e2 = 0x7F0800E2;
        public static final int id_7f0800e3 = 0x7F0800E3;
    }

    /**
     * A single integer resource ID with type byte 0x09, read through Resources.getInteger.
     */
    public static final class ResInteger {

        public static final int integer_7f09000f = 0x7F09000F;
    }

    /**
     * Layout resource IDs with type byte 0x0B, as passed to LayoutInflater.inflate or
     * setContentView.
     */
    public static final class ResLayout {

        public static final int layout_7f0b001e = 0x7F0B001E;
        public static final int layout_7f0b0031 = 0x7F0B0031;
        public static final int layout_7f0b0032 = 0x7F0B0032;
        public static final int layout_7f0b0033 = 0x7F0B0033;
        public static final int layout_7f0b0034 = 0x7F0B0034;
        public static final int layout_7f0b0035 = 0x7F0B0035;
        public static final int layout_7f0b0036 = 0x7F0B0036;
    }

    /**
     * A single menu resource ID with type byte 0x0D, as passed to MenuInflater.inflate.
     */
    public static final class ResMenu {

        public static final int menu_7f0d0057 = 0x7F0D0057;
    }

    /**
     * String resource IDs with type byte 0x0E, read through getString or getText. The entries form
     * two runs, 0x118 to 0x11C and 0x1C2 to 0x1C3.
     */
    public static final class ResString {

        public static final int string_7f0e0118 = 0x7F0E0118;
        public static final int string_7f0e0119 = 0x7F0E0119;
        public static final int string_7f0e011a = 0x7F0E011A;
        public static final int string_7f0e011b = 0x7F0E011B;
        public static final int string_7f0e011c = 0x7F0E011C;
        public static final int string_7f0e01c2 = 0x7F0E01C2;
        public static final int string_7f0e01c3 = 0x7F0E01C3;
    }

    /**
     * Each int array lists attribute IDs in ascending order, as passed to obtainStyledAttributes.
     * The TypedArray that call returns holds values in the same order as the array. Each following
     * int constant is the slot of one attribute: its name is the array name plus that attribute's
     * ID, and its value is that ID's position. Inserting an ID into an array shifts every later
     * slot, so the index constants must change with it.
     */
    public static final class ResStyleable {

        /**
         * Slot 0 reads 0x7F030021 and slot 1 reads 0x7F030023, matching the index constants that
         * follow.
         */
        public static final int[] styleable_7f030021_7f030023 = {0x7F030021, 0x7F030023};
        public static final int styleable_7f030021_7f030023_7f030021 = 0;
        public static final int styleable_7f030021_7f030023_7f030023 = 1;
        /**
         * A one-entry array, so its only index constant is 0.
         */
        public static final int[] styleable_7f03002b = {0x7F03002B};
        public static final int styleable_7f03002b_7f03002b = 0;
        /**
         * The two IDs are not adjacent, yet they take slots 0 and 1, because a slot is a position
         * in the array, not an offset from an ID.
         */
        public static final int[] styleable_7f03015e_7f030171 = {0x7F03015E, 0x7F030171};
        public static final int styleable_7f03015e_7f030171_7f03015e = 0;
        public static final int styleable_7f03015e_7f030171_7f030171 = 1;
        /**
         * Mixes framework attributes (package 0x01) with app attributes (0x7F). Ascending order
         * puts the three framework entries first, so the app attribute 0x7F030029 lands at slot 3
         * and 0x7F030119 at slot 4.
         */
        public static final int[] styleable_010101a5_7f030119 = {0x010101A5, 0x0101031F, 0x01010647, 0x7F030029, 0x7F030119};
        public static final int styleable_010101a5_7f030119_010101a5 = 0;
        public static final int styleable_010101a5_7f030119_0101031f = 1;
        public static final int styleable_010101a5_7f030119_01010647 = 2;
        public static final int styleable_010101a5_7f030119_7f030029 = 3;
        public static final int styleable_010101a5_7f030119_7f030119 = 4;
        /**
         * Seven consecutive app attributes, so each slot equals the ID's low byte minus 0xE1. For
         * example, 0x7F0300E5 gives 0xE5 - 0xE1 = 4, matching the index constant.
         */
        public static final int[] styleable_7f0300e1_7f0300e7 = {0x7F0300E1, 0x7F0300E2, 0x7F0300E3, 0x7F0300E4, 0x7F0300E5, 0x7F0300E6, 0x7F0300E7};
        public static final int styleable_7f0300e1_7f0300e7_7f0300e1 = 0;
        public static final int styleable_7f0300e1_7f0300e7_7f0300e2 = 1;
        public static final int styleable_7f0300e1_7f0300e7_7f0300e3 = 2;
        public static final int styleable_7f0300e1_7f0300e7_7f0300e4 = 3;
        public static final int styleable_7f0300e1_7f0300e7_7f0300e5 = 4;
        public static final int styleable_7f0300e1_7f0300e7_7f0300e6 = 5;
        public static final int styleable_7f0300e1_7f0300e7_7f0300e7 = 6;
        /**
         * Ten entries: five framework attributes at slots 0 to 4, then five app attributes at
         * slots 5 to 9. The last one, 0x7F0301EE, sits at slot 9.
         */
        public static final int[] styleable_01010532_7f0301ee = {0x01010532, 0x01010533, 0x0101053F, 0x0101056F, 0x01010570, 0x7F0300DF, 0x7F0300E8, 0x7F0300E9, 0x7F0300EA, 0x7F0301EE};
        public static final int styleable_01010532_7f0301ee_01010532 = 0;
        public static final int styleable_01010532_7f0301ee_01010533 = 1;
        public static final int styleable_01010532_7f0301ee_0101053f = 2;
        public static final int styleable_01010532_7f0301ee_0101056f = 3;
        public static final int styleable_01010532_7f0301ee_01010570 = 4;
        public static final int styleable_01010532_7f0301ee_7f0300df = 5;
        public static final int styleable_01010532_7f0301ee_7f0300e8 = 6;
        public static final int styleable_01010532_7f0301ee_7f0300e9 = 7;
        public static final int styleable_01010532_7f0301ee_7f0300ea = 8;
        public static final int styleable_01010532_7f0301ee_7f0301ee = 9;
        /**
         * Twelve framework-only attributes, with slots running 0 to 11 in the array's order. The
         * name takes its first and last IDs, 0x0101019D and 0x01010513.
         */
        public static final int[] styleable_0101019d_01010513 = {0x0101019D, 0x0101019E, 0x010101A1, 0x010101A2, 0x010101A3, 0x010101A4, 0x01010201, 0x0101020B, 0x01010510, 0x01010511, 0x01010512, 0x01010513};
        public static final int styleable_0101019d_01010513_0101019d = 0;
        public static final int styleable_0101019d_01010513_0101019e = 1;
        public static final int styleable_0101019d_01010513_010101a1 = 2;
        public static final int styleable_0101019d_01010513_010101a2 = 3;
        public static final int styleable_0101019d_01010513_010101a3 = 4;
        public static final int styleable_0101019d_01010513_010101a4 = 5;
        public static final int styleable_0101019d_01010513_01010201 = 6;
        public static final int styleable_0101019d_01010513_0101020b = 7;
        public static final int styleable_0101019d_01010513_01010510 = 8;
        public static final int styleable_0101019d_01010513_01010511 = 9;
        public static final int styleable_0101019d_01010513_01010512 = 10;
        public static final int styleable_0101019d_01010513_01010513 = 11;
        /**
         * Shares 0x010101A5 with styleable_010101a5_7f030119, and in both arrays it sits at slot
         * 0.
         */
        public static final int[] styleable_010101a5_01010514 = {0x010101A5, 0x01010514};
        public static final int styleable_010101a5_01010514_010101a5 = 0;
        public static final int styleable_010101a5_01010514_01010514 = 1;
        /**
         * Three IDs: 0x7F03016C falls between the two IDs in the array's name and takes slot 1.
         */
        public static final int[] styleable_7f030159_7f03016d = {0x7F030159, 0x7F03016C, 0x7F03016D};
        public static final int styleable_7f030159_7f03016d_7f030159 = 0;
        public static final int styleable_7f030159_7f03016d_7f03016c = 1;
        public static final int styleable_7f030159_7f03016d_7f03016d = 2;
        /**
         * 0x7F030180 to 0x7F030183 sit at slots 3 to 6 here but at 1 to 4 in
         * styleable_7f030153_7f030183. An index must therefore be used with the same array it was
         * read through.
         */
        public static final int[] styleable_7f030082_7f030183 = {0x7F030082, 0x7F0300DB, 0x7F0300DC, 0x7F030180, 0x7F030181, 0x7F030182, 0x7F030183};
        public static final int styleable_7f030082_7f030183_7f030082 = 0;
        public static final int styleable_7f030082_7f030183_7f0300db = 1;
        public static final int styleable_7f030082_7f030183_7f0300dc = 2;
        public static final int styleable_7f030082_7f030183_7f030180 = 3;
        public static final int styleable_7f030082_7f030183_7f030181 = 4;
        public static final int styleable_7f030082_7f030183_7f030182 = 5;
        public static final int styleable_7f030082_7f030183_7f030183 = 6;
        /**
         * Five entries. 0x7F030153 takes slot 0 because it sorts below the four shared IDs that
         * follow.
         */
        public static final int[] styleable_7f030153_7f030183 = {0x7F030153, 0x7F030180, 0x7F030181, 0x7F030182, 0x7F030183};
        public static final int styleable_7f030153_7f030183_7f030153 = 0;
        public static final int styleable_7f030153_7f030183_7f030180 = 1;
        public static final int styleable_7f030153_7f030183_7f030181 = 2;
        public static final int styleable_7f030153_7f030183_7f030182 = 3;
        public static final int styleable_7f030153_7f030183_7f030183 = 4;
    }

}
