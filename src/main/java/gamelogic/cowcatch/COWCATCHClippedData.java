/*
 * Holds fixed string ids for 55 achievements and one leaderboard, plus an int point value for each
 * achievement. Nothing here runs; the class only exposes public static final constants to other
 * game code. The ids are opaque strings and are used as written. An id and its points belong
 * together only by their shared number, as with Ach_7 and Ach_7_point; no code here links them.
 */
package gamelogic.cowcatch;

/**
 * All members are static, so the class is used through its name and needs no instance.
 */
public class COWCATCHClippedData 
{ 
	/**
	 * Ach_1 through Ach_55 follow one numbering. When adding an achievement, add both the id here
	 * and an Ach_N_point constant below with the same N.
	 */
	public static final String Ach_1 = "CgkI38-6zLIIEAIQAQ";
	public static final String Ach_2 = "CgkI38-6zLIIEAIQAA";
	public static final String Ach_3 = "CgkI38-6zLIIEAIQAw";
	public static final String Ach_4 = "CgkI38-6zLIIEAIQAg";
	public static final String Ach_5 = "CgkI38-6zLIIEAIQBA";
	public static final String Ach_6 = "CgkI38-6zLIIEAIQBQ";
	public static final String Ach_7 = "CgkI38-6zLIIEAIQEQ";
	public static final String Ach_8 = "CgkI38-6zLIIEAIQDg";
	public static final String Ach_9 = "CgkI38-6zLIIEAIQBg";
	public static final String Ach_10 = "CgkI38-6zLIIEAIQBw";
	public static final String Ach_11 = "CgkI38-6zLIIEAIQCA";
	public static final String Ach_12 = "CgkI38-6zLIIEAIQCQ";
	public static final String Ach_13 = "CgkI38-6zLIIEAIQCg";
	public static final String Ach_14 = "CgkI38-6zLIIEAIQCw";
	public static final String Ach_15 = "CgkI38-6zLIIEAIQDA";
	public static final String Ach_16 = "CgkI38-6zLIIEAIQDQ";
	public static final String Ach_17 = "CgkI38-6zLIIEAIQEA";
	public static final String Ach_18 = "CgkI38-6zLIIEAIQDw";
	public static final String Ach_19 = "CgkI38-6zLIIEAIQEg";
	public static final String Ach_20 = "CgkI38-6zLIIEAIQEw";
	public static final String Ach_21 = "CgkI38-6zLIIEAIQFw";
	public static final String Ach_22 = "CgkI38-6zLIIEAIQGA";
	public static final String Ach_23 = "CgkI38-6zLIIEAIQGQ";
	public static final String Ach_24 = "CgkI38-6zLIIEAIQGg";
	public static final String Ach_25 = "CgkI38-6zLIIEAIQGw";
	public static final String Ach_26 = "CgkI38-6zLIIEAIQHA";
	public static final String Ach_27 = "CgkI38-6zLIIEAIQHQ";
	public static final String Ach_28 = "CgkI38-6zLIIEAIQHg";
	public static final String Ach_29 = "CgkI38-6zLIIEAIQIA";
	public static final String Ach_30 = "CgkI38-6zLIIEAIQIQ";
	public static final String Ach_31 = "CgkI38-6zLIIEAIQIg";
	public static final String Ach_32 = "CgkI38-6zLIIEAIQIw";
	public static final String Ach_33 = "CgkI38-6zLIIEAIQJA";
	public static final String Ach_34 = "CgkI38-6zLIIEAIQJQ";
	public static final String Ach_35 = "CgkI38-6zLIIEAIQJg";
	public static final String Ach_36 = "CgkI38-6zLIIEAIQJw";
	public static final String Ach_37 = "CgkI38-6zLIIEAIQKA";
	public static final String Ach_38 = "CgkI38-6zLIIEAIQKQ";
	public static final String Ach_39 = "CgkI38-6zLIIEAIQKw";
	public static final String Ach_40 = "CgkI38-6zLIIEAIQLA";
	public static final String Ach_41 = "CgkI38-6zLIIEAIQLQ";
	public static final String Ach_42 = "CgkI38-6zLIIEAIQLg";
	public static final String Ach_43 = "CgkI38-6zLIIEAIQLw";
	public static final String Ach_44 = "CgkI38-6zLIIEAIQMA";
	public static final String Ach_45 = "CgkI38-6zLIIEAIQMQ";
	public static final String Ach_46 = "CgkI38-6zLIIEAIQMg";
	public static final String Ach_47 = "CgkI38-6zLIIEAIQMw";
	public static final String Ach_48 = "CgkI38-6zLIIEAIQNA";
	public static final String Ach_49 = "CgkI38-6zLIIEAIQNQ";
	public static final String Ach_50 = "CgkI38-6zLIIEAIQNg";
	public static final String Ach_51 = "CgkI38-6zLIIEAIQNw";
	public static final String Ach_52 = "CgkI38-6zLIIEAIQOA";
	public static final String Ach_53 = "CgkI38-6zLIIEAIQOQ";
	public static final String Ach_54 = "CgkI38-6zLIIEAIQOg";
	public static final String Ach_55 = "CgkI38-6zLIIEAIQOw";
	
	//leaderboard
	public static final String Lb_1 = "CgkI38-6zLIIEAIQFA";

	/**
	 * All point values are multiples of 5 from 0 to 25, and Ach_5 is the only one worth 25. Added
	 * over all 55 achievements, they come to 630.
	 */
	public static final int Ach_1_point = 5;
	public static final int Ach_2_point = 10;
	public static final int Ach_3_point = 15;
	public static final int Ach_4_point = 20;
	public static final int Ach_5_point = 25;
	/**
	 * Several runs climb in steps of five. Ach_6 to Ach_8 give 5, 10 and 15, and Ach_18 to Ach_20
	 * give 10, 15 and 20.
	 */
	public static final int Ach_6_point = 5;
	public static final int Ach_7_point = 10;
	public static final int Ach_8_point = 15;
	public static final int Ach_9_point = 5;
	public static final int Ach_10_point = 5;
	public static final int Ach_11_point = 5;
	public static final int Ach_12_point = 5;
	public static final int Ach_13_point = 5;
	public static final int Ach_14_point = 10;
	public static final int Ach_15_point = 5;
	public static final int Ach_16_point = 10;
	public static final int Ach_17_point = 15;
	public static final int Ach_18_point = 10;
	public static final int Ach_19_point = 15;
	public static final int Ach_20_point = 20;
	/**
	 * Ach_21 to Ach_23 form a run of three equal 5-point entries, as do Ach_42 to Ach_44.
	 */
	public static final int Ach_21_point = 5;
	public static final int Ach_22_point = 5;
	public static final int Ach_23_point = 5;
	public static final int Ach_24_point = 10;
	public static final int Ach_25_point = 15;
	public static final int Ach_26_point = 20;
	public static final int Ach_27_point = 10;
	public static final int Ach_28_point = 15;
	public static final int Ach_29_point = 20;
	public static final int Ach_30_point = 10;
	public static final int Ach_31_point = 15;
	public static final int Ach_32_point = 20;
	public static final int Ach_33_point = 10;
	public static final int Ach_34_point = 15;
	public static final int Ach_35_point = 20;
	public static final int Ach_36_point = 10;
	public static final int Ach_37_point = 15;
	public static final int Ach_38_point = 20;
	public static final int Ach_39_point = 10;
	public static final int Ach_40_point = 15;
	public static final int Ach_41_point = 20;
	public static final int Ach_42_point = 5;
	public static final int Ach_43_point = 5;
	public static final int Ach_44_point = 5;
	public static final int Ach_45_point = 10;
	public static final int Ach_46_point = 10;
	public static final int Ach_47_point = 10;
	public static final int Ach_48_point = 10;
	public static final int Ach_49_point = 15;
	public static final int Ach_50_point = 20;
	public static final int Ach_51_point = 5;
	public static final int Ach_52_point = 10;
	public static final int Ach_53_point = 15;
	public static final int Ach_54_point = 10;
	/**
	 * Ach_55 is worth 0, so unlocking it adds nothing to a points total.
	 */
	public static final int Ach_55_point = 0;

}
