/*
 * Constants for online game-service ids: twelve achievement ids, each paired with an int point
 * value, and twenty leaderboard ids, Lb_1 to Lb_20.
 */
package gamelogic.bounce;

public class BOUNCEClippedData {
    /**
     * Each ach_N id pairs by name with the ach_N_point value after it; for example, ach_8 goes
     * with 20 points.
     */
    public static final String ach_1 = "CgkIhJLQ6oAWEAIQAA";
    public static final int ach_1_point = 5;

    public static final String ach_2 = "CgkIhJLQ6oAWEAIQAQ";
    public static final int ach_2_point = 10;

    public static final String ach_3 = "CgkIhJLQ6oAWEAIQAg";
    public static final int ach_3_point = 15;

    public static final String ach_4 = "CgkIhJLQ6oAWEAIQAw";
    public static final int ach_4_point = 5;

    public static final String ach_5 = "CgkIhJLQ6oAWEAIQBA";
    public static final int ach_5_point = 5;

    public static final String ach_6 = "CgkIhJLQ6oAWEAIQBQ";
    public static final int ach_6_point = 10;

    public static final String ach_7 = "CgkIhJLQ6oAWEAIQBg";
    public static final int ach_7_point = 15;

    public static final String ach_8 = "CgkIhJLQ6oAWEAIQBw";
    public static final int ach_8_point = 20;

    public static final String ach_9 = "CgkIhJLQ6oAWEAIQCA";
    public static final int ach_9_point = 5;

    public static final String ach_10 = "CgkIhJLQ6oAWEAIQCQ";
    public static final int ach_10_point = 10;

    public static final String ach_11 = "CgkIhJLQ6oAWEAIQCg";
    public static final int ach_11_point = 15;

    public static final String ach_12 = "CgkIhJLQ6oAWEAIQDA";
    public static final int ach_12_point = 10;

    /**
     * Lb_1 is not part of the per-level mapping in BOUNCEActionLeaderBoard, which starts at Lb_2.
     */
    public static final String Lb_1 = "CgkIhJLQ6oAWEAIQCw";
    /**
     * BOUNCEActionLeaderBoard shows level n the board Lb_(n+1), from Lb_2 for level 1 to Lb_20 for
     * level 19. Lb_2 is also the fallback for unknown levels.
     */
    public static final String Lb_2 = "CgkIhJLQ6oAWEAIQIA";
    /**
     * BOUNCEActionLeaderBoard picks these boards by name, not by their order here. Adding a level
     * means adding a constant here, a matching case there, and a file-name fragment in
     * BOUNCE.getLevel.
     */
    public static final String Lb_3 = "CgkIhJLQ6oAWEAIQIQ";
    public static final String Lb_4 = "CgkIhJLQ6oAWEAIQIg";
    public static final String Lb_5 = "CgkIhJLQ6oAWEAIQIw";
    public static final String Lb_6 = "CgkIhJLQ6oAWEAIQJA";
    public static final String Lb_7 = "CgkIhJLQ6oAWEAIQJQ";
    public static final String Lb_8 = "CgkIhJLQ6oAWEAIQJg";
    public static final String Lb_9 = "CgkIhJLQ6oAWEAIQJw";
    public static final String Lb_10 = "CgkIhJLQ6oAWEAIQKA";
    public static final String Lb_11 = "CgkIhJLQ6oAWEAIQKQ";
    public static final String Lb_12 = "CgkIhJLQ6oAWEAIQKg";
    public static final String Lb_13 = "CgkIhJLQ6oAWEAIQKw";
    public static final String Lb_14 = "CgkIhJLQ6oAWEAIQLA";
    public static final String Lb_15 = "CgkIhJLQ6oAWEAIQLQ";
    public static final String Lb_16 = "CgkIhJLQ6oAWEAIQLg";
    public static final String Lb_17 = "CgkIhJLQ6oAWEAIQLw";
    public static final String Lb_18 = "CgkIhJLQ6oAWEAIQMA";
    public static final String Lb_19 = "CgkIhJLQ6oAWEAIQMQ";
    public static final String Lb_20 = "CgkIhJLQ6oAWEAIQMg";

}
