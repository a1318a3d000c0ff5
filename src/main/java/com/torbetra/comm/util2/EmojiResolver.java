/*
 * Maps emoji codes, given as decimal strings, to drawable resource IDs. The table is built on the
 * first lookup and then kept by the instance for later calls. Any code without an entry resolves
 * to 0. Lookups match the key text exactly, and the table is a fixed set of runs with gaps between
 * them.
 */
package com.torbetra.comm.util2;

import com.torbetra.dhxy.helper.R;

import java.util.HashMap;
import java.util.Map;

/**
 *  emoji编号到资源ID的映射
 *
 */
public class EmojiResolver
{
	
	/**
	 * Null until the first getEmojiResId call, and after that a map from String code to Integer
	 * resource ID.
	 */
	private Map emojiMap;
	final AppIdentity identity;
	
	public EmojiResolver(AppIdentity identity) {
		this.identity = identity;
	}
	
	/**
	 * The key text must match exactly, so "01" or " 1" finds nothing and yields 0, the same as a
	 * code with no entry. A null code also yields 0, because HashMap accepts a null key and
	 * returns null for it.
	 */
	public int getEmojiResId(String code) {
		if (emojiMap == null) {
			// The keys form the runs 0–63, 74–99, 101–113 and 117–153. Codes in the gaps, such as
			// 64, 100 or 115, have no entry.
			emojiMap = new HashMap();
			// Each R.drawable int is autoboxed to an Integer when it is put, which is what the
			// cast in the lookup below relies on.
			emojiMap.put("0", R.drawable.dhxy_emoji_0);
			emojiMap.put("1", R.drawable.dhxy_emoji_1);
			emojiMap.put("2", R.drawable.dhxy_emoji_2);
			emojiMap.put("3", R.drawable.dhxy_emoji_3);
			emojiMap.put("4", R.drawable.dhxy_emoji_4);
			emojiMap.put("5", R.drawable.dhxy_emoji_5);
			emojiMap.put("6", R.drawable.dhxy_emoji_6);
			emojiMap.put("7", R.drawable.dhxy_emoji_7);
			emojiMap.put("8", R.drawable.dhxy_emoji_8);
			emojiMap.put("9", R.drawable.dhxy_emoji_9);
			emojiMap.put("10", R.drawable.dhxy_emoji_10);
			emojiMap.put("11", R.drawable.dhxy_emoji_11);
			emojiMap.put("12", R.drawable.dhxy_emoji_12);
			emojiMap.put("13", R.drawable.dhxy_emoji_13);
			emojiMap.put("14", R.drawable.dhxy_emoji_14);
			emojiMap.put("15", R.drawable.dhxy_emoji_15);
			emojiMap.put("16", R.drawable.dhxy_emoji_16);
			emojiMap.put("17", R.drawable.dhxy_emoji_17);
			emojiMap.put("18", R.drawable.dhxy_emoji_18);
			emojiMap.put("19", R.drawable.dhxy_emoji_19);
			emojiMap.put("20", R.drawable.dhxy_emoji_20);
			emojiMap.put("21", R.drawable.dhxy_emoji_21);
			emojiMap.put("22", R.drawable.dhxy_emoji_22);
			emojiMap.put("23", R.drawable.dhxy_emoji_23);
			emojiMap.put("24", R.drawable.dhxy_emoji_24);
			emojiMap.put("25", R.drawable.dhxy_emoji_25);
			emojiMap.put("26", R.drawable.dhxy_emoji_26);
			emojiMap.put("27", R.drawable.dhxy_emoji_27);
			emojiMap.put("28", R.drawable.dhxy_emoji_28);
			emojiMap.put("29", R.drawable.dhxy_emoji_29);
			emojiMap.put("30", R.drawable.dhxy_emoji_30);
			emojiMap.put("31", R.drawable.dhxy_emoji_31);
			emojiMap.put("32", R.drawable.dhxy_emoji_32);
			emojiMap.put("33", R.drawable.dhxy_emoji_33);
			emojiMap.put("34", R.drawable.dhxy_emoji_34);
			emojiMap.put("35", R.drawable.dhxy_emoji_35);
			emojiMap.put("36", R.drawable.dhxy_emoji_36);
			emojiMap.put("37", R.drawable.dhxy_emoji_37);
			emojiMap.put("38", R.drawable.dhxy_emoji_38);
			emojiMap.put("39", R.drawable.dhxy_emoji_39);
			emojiMap.put("40", R.drawable.dhxy_emoji_40);
			emojiMap.put("41", R.drawable.dhxy_emoji_41);
			emojiMap.put("42", R.drawable.dhxy_emoji_42);
			emojiMap.put("43", R.drawable.dhxy_emoji_43);
			emojiMap.put("44", R.drawable.dhxy_emoji_44);
			emojiMap.put("45", R.drawable.dhxy_emoji_45);
			emojiMap.put("46", R.drawable.dhxy_emoji_46);
			emojiMap.put("47", R.drawable.dhxy_emoji_47);
			emojiMap.put("48", R.drawable.dhxy_emoji_48);
			emojiMap.put("49", R.drawable.dhxy_emoji_49);
			emojiMap.put("50", R.drawable.dhxy_emoji_50);
			emojiMap.put("51", R.drawable.dhxy_emoji_51);
			emojiMap.put("52", R.drawable.dhxy_emoji_52);
			emojiMap.put("53", R.drawable.dhxy_emoji_53);
			emojiMap.put("54", R.drawable.dhxy_emoji_54);
			emojiMap.put("55", R.drawable.dhxy_emoji_55);
			emojiMap.put("56", R.drawable.dhxy_emoji_56);
			emojiMap.put("57", R.drawable.dhxy_emoji_57);
			emojiMap.put("58", R.drawable.dhxy_emoji_58);
			emojiMap.put("59", R.drawable.dhxy_emoji_59);
			emojiMap.put("60", R.drawable.dhxy_emoji_60);
			emojiMap.put("61", R.drawable.dhxy_emoji_61);
			emojiMap.put("62", R.drawable.dhxy_emoji_62);
			emojiMap.put("63", R.drawable.dhxy_emoji_63);
			
			// Codes 64 through 73 are skipped, so looking up "70" returns 0.
			emojiMap.put("74", R.drawable.dhxy_emoji_74);
			emojiMap.put("75", R.drawable.dhxy_emoji_75);
			emojiMap.put("76", R.drawable.dhxy_emoji_76);
			emojiMap.put("77", R.drawable.dhxy_emoji_77);
			emojiMap.put("78", R.drawable.dhxy_emoji_78);
			emojiMap.put("79", R.drawable.dhxy_emoji_79);
			emojiMap.put("80", R.drawable.dhxy_emoji_80);
			emojiMap.put("81", R.drawable.dhxy_emoji_81);
			emojiMap.put("82", R.drawable.dhxy_emoji_82);
			emojiMap.put("83", R.drawable.dhxy_emoji_83);
			emojiMap.put("84", R.drawable.dhxy_emoji_84);
			emojiMap.put("85", R.drawable.dhxy_emoji_85);
			emojiMap.put("86", R.drawable.dhxy_emoji_86);
			emojiMap.put("87", R.drawable.dhxy_emoji_87);
			emojiMap.put("88", R.drawable.dhxy_emoji_88);
			emojiMap.put("89", R.drawable.dhxy_emoji_89);
			emojiMap.put("90", R.drawable.dhxy_emoji_90);
			emojiMap.put("91", R.drawable.dhxy_emoji_91);
			emojiMap.put("92", R.drawable.dhxy_emoji_92);
			emojiMap.put("93", R.drawable.dhxy_emoji_93);
			emojiMap.put("94", R.drawable.dhxy_emoji_94);
			emojiMap.put("95", R.drawable.dhxy_emoji_95);
			emojiMap.put("96", R.drawable.dhxy_emoji_96);
			emojiMap.put("97", R.drawable.dhxy_emoji_97);
			emojiMap.put("98", R.drawable.dhxy_emoji_98);
			emojiMap.put("99", R.drawable.dhxy_emoji_99);
			
			// Code 100 is skipped, and this run ends at 113, so 114 to 116 also resolve to 0.
			emojiMap.put("101", R.drawable.dhxy_emoji_101);
			emojiMap.put("102", R.drawable.dhxy_emoji_102);
			emojiMap.put("103", R.drawable.dhxy_emoji_103);
			emojiMap.put("104", R.drawable.dhxy_emoji_104);
			emojiMap.put("105", R.drawable.dhxy_emoji_105);
			emojiMap.put("106", R.drawable.dhxy_emoji_106);
			emojiMap.put("107", R.drawable.dhxy_emoji_107);
			emojiMap.put("108", R.drawable.dhxy_emoji_108);
			emojiMap.put("109", R.drawable.dhxy_emoji_109);
			emojiMap.put("110", R.drawable.dhxy_emoji_110);
			emojiMap.put("111", R.drawable.dhxy_emoji_111);
			emojiMap.put("112", R.drawable.dhxy_emoji_112);
			emojiMap.put("113", R.drawable.dhxy_emoji_113);
			
			// From here the codes run without a break up to 153, the highest key in the table.
			emojiMap.put("117", R.drawable.dhxy_emoji_117);
			emojiMap.put("118", R.drawable.dhxy_emoji_118);
			emojiMap.put("119", R.drawable.dhxy_emoji_119);
			emojiMap.put("120", R.drawable.dhxy_emoji_120);
			emojiMap.put("121", R.drawable.dhxy_emoji_121);
			emojiMap.put("122", R.drawable.dhxy_emoji_122);
			emojiMap.put("123", R.drawable.dhxy_emoji_123);
			emojiMap.put("124", R.drawable.dhxy_emoji_124);
			emojiMap.put("125", R.drawable.dhxy_emoji_125);
			emojiMap.put("126", R.drawable.dhxy_emoji_126);
			emojiMap.put("127", R.drawable.dhxy_emoji_127);
			emojiMap.put("128", R.drawable.dhxy_emoji_128);
			emojiMap.put("129", R.drawable.dhxy_emoji_129);
			emojiMap.put("130", R.drawable.dhxy_emoji_130);
			emojiMap.put("131", R.drawable.dhxy_emoji_131);
			emojiMap.put("132", R.drawable.dhxy_emoji_132);
			emojiMap.put("133", R.drawable.dhxy_emoji_133);
			emojiMap.put("134", R.drawable.dhxy_emoji_134);
			emojiMap.put("135", R.drawable.dhxy_emoji_135);
			emojiMap.put("136", R.drawable.dhxy_emoji_136);
			emojiMap.put("137", R.drawable.dhxy_emoji_137);
			emojiMap.put("138", R.drawable.dhxy_emoji_138);
			emojiMap.put("139", R.drawable.dhxy_emoji_139);
			
			emojiMap.put("140", R.drawable.dhxy_emoji_140);
			emojiMap.put("141", R.drawable.dhxy_emoji_141);
			emojiMap.put("142", R.drawable.dhxy_emoji_142);
			emojiMap.put("143", R.drawable.dhxy_emoji_143);
			emojiMap.put("144", R.drawable.dhxy_emoji_144);
			emojiMap.put("145", R.drawable.dhxy_emoji_145);
			emojiMap.put("146", R.drawable.dhxy_emoji_146);
			emojiMap.put("147", R.drawable.dhxy_emoji_147);
			emojiMap.put("148", R.drawable.dhxy_emoji_148);
			emojiMap.put("149", R.drawable.dhxy_emoji_149);
			
			emojiMap.put("150", R.drawable.dhxy_emoji_150);
			emojiMap.put("151", R.drawable.dhxy_emoji_151);
			emojiMap.put("152", R.drawable.dhxy_emoji_152);
			emojiMap.put("153", R.drawable.dhxy_emoji_153);
		}
		// Every value put above is an Integer, so the cast holds; a missing key returns null,
		// which becomes 0 below.
		Integer emojiResId = (Integer) emojiMap.get(code);
		if (emojiResId == null) {
			// Android never uses 0 as a resource ID, so callers can treat 0 as "no emoji" for the
			// code.
			return 0;
		} else {
			return emojiResId;
		}
	}
	
}
