/*
 * Shared static settings and key names used across the app: a few mutable globals, time spans in
 * milliseconds, and the string keys under which values are stored and read through Utils. The
 * fields are public and non-final, so any class can change them at runtime.
 */
package com.renrovo;

public class AppConstants {
    public static boolean enabled = false;
	public static int scrollLimit = 20;
	/**
	 * The long literal makes the multiplication run in long arithmetic: 1000 × 60 = 60,000 ms per
	 * minute, which gives 3,600,000 per hour and 86,400,000 per day below.
	 */
	public static long minuteMillis = 1000l * 60;
	public static long hourMillis = minuteMillis * 60;
	public static long dayMillis = hourMillis * 24;
	public static String prefsName = "fbextractor";
	public static String noValue = "NO";
	public static String blacklistKey = "BLACKLIST";
	public static String dontPostInKey = "DONTPOSTIN";
	public static String groupMsgsKey = "GROUP_MSGS";
	public static String groupPrefix = "group_";
	public static String groupsKey = "GROUPS";
	public static String lastPostPrefix = "LASTPOST_";
	public static String sleepFromKey = "SLEEP_FROM";
	public static String sleepToKey = "SLEEP_TO";
	public static String scrollCountKey = "SCROLL_COUNT";
	public static String logKey = "LOGGG";
	public static String rulesKey = "RULES";
	public static String ruleMsgKey = "RULE_MSG";
	public static String delOneOldKey = "DEL_ONE_OLD";
	public static String isLikeHomeKey = "IS_LIKE_HOME";
	public static String delOneMoreOldKey = "DEL_ONE_MORE_OLD";
	public static String autoPauseResumeKey = "AUTO_PAUSE_RESUME_SCREEN";
	public static String postCommentNoCommentKey = "POST_COMMENT_NO_COMMENTPOST";
	public static String pauseCommentFromKey = "PAUSE_COMMENT_FROM";
	public static String pauseCommentToKey = "PAUSE_COMMENT_TO";
	public static String totalCommentHomeKey = "TOTAL_COMMENT_HOME";
	
}
