/*
 * Holds fixed leaderboard and achievement identifiers as public static constants, with each
 * achievement paired to an integer point value under the matching _point name; there is no
 * behaviour, only lookup by field name.
 */
package gamelogic.rotato;

public class ROTATOClippedData {

    /**
     * Fifteen leaderboard keys numbered 1 to 15 with no gaps; unlike achievements they carry no
     * point values.
     */
    public static final String Lb_1 = "LEADERBOARD_ID_1";
    public static final String Lb_2 = "LEADERBOARD_ID_2";
    public static final String Lb_3 = "LEADERBOARD_ID_3";
    public static final String Lb_4 = "LEADERBOARD_ID_4";
    public static final String Lb_5 = "LEADERBOARD_ID_5";
    public static final String Lb_6 = "LEADERBOARD_ID_6";
    public static final String Lb_7 = "LEADERBOARD_ID_7";
    public static final String Lb_8 = "LEADERBOARD_ID_8";
    public static final String Lb_9 = "LEADERBOARD_ID_9";
    public static final String Lb_10 = "LEADERBOARD_ID_10";
    public static final String Lb_11 = "LEADERBOARD_ID_11";
    public static final String Lb_12 = "LEADERBOARD_ID_12";
    public static final String Lb_13 = "LEADERBOARD_ID_13";
    public static final String Lb_14 = "LEADERBOARD_ID_14";
    public static final String Lb_15 = "LEADERBOARD_ID_15";



    /**
     * Nine achievements follow, each an identifier plus a point value: 5, 10, 5, 10, 15, 5, 10,
     * 15, 20, so all nine together total 95.
     */
    public static final String Ach_1 = "ACHIEVEMENT_ID_1";
    public static final int Ach_1_point = 5;

    public static final String Ach_2 = "ACHIEVEMENT_ID_2";
    public static final int Ach_2_point = 10;

    public static final String Ach_3 = "ACHIEVEMENT_ID_3";
    public static final int Ach_3_point = 5;

    public static final String Ach_4 = "ACHIEVEMENT_ID_4";
    public static final int Ach_4_point = 10;

    public static final String Ach_5 = "ACHIEVEMENT_ID_5";
    public static final int Ach_5_point = 15;

    public static final String Ach_6 = "ACHIEVEMENT_ID_6";
    public static final int Ach_6_point = 5;

    /**
     * An identifier and its _point constant are separate fields, so changing one leaves the other
     * as it was.
     */
    public static final String Ach_7 =  "ACHIEVEMENT_ID_7";
    public static final int Ach_7_point = 10;

    public static final String Ach_8 =  "ACHIEVEMENT_ID_8";
    public static final int Ach_8_point = 15;

    public static final String Ach_9 =  "ACHIEVEMENT_ID_9";
    public static final int Ach_9_point = 20;
}
