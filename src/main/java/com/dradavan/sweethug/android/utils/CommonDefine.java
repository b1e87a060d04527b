/*
 * Holds shared string constants: the Google Play package name, the VIEW intent action, and web and
 * store links used for rating, sharing and promoting another app.
 */
package com.dradavan.sweethug.android.utils;

public class CommonDefine {
	public static final String SYS_PACKAGE_GOOGLEPLAY = "com.android.vending";
	/**
	 * Same value as Intent.ACTION_VIEW, used by the browser fallback paths.
	 */
	public static final String SYS_ACTION_BROWSER = "android.intent.action.VIEW";

	public static final String URL_FOR_SHARE_DRADAVAN = " http://share.example/android";

	public static final String URL_FOR_DRADAVAN_FACEBOOK = "https://www.facebook.com/examplepage";
	public static final String GPURL_FOR_GRADE_DRADAVAN = "http://rating.example/";
	public static final String PACKAGE_NAME_FRUIT_GO = "com.dradavan.fruit.puzzle.match";
	// 水果Go 在GP没有的时候
	public static final String NO_GPURI_FRUIT_GO_EXIT = "https://play.google.com/store/apps/details?id=com.dradavan.fruit.puzzle.match&referrer=utm_source%3DSweetHug%26utm_medium%3DExitPop%26utm_campaign%3DInterstitial_ad";
	public static final String NO_GPURI_FRUIT_GO_RESULT = "https://play.google.com/store/apps/details?id=com.dradavan.fruit.puzzle.match&referrer=utm_source%3DSweetHug%26utm_medium%3DResult%20page%26utm_campaign%3DIcon_ad";
	// 水果Go 在有GP的时候
	public static final String GPURI_FRUIT_GO_EXIT = "market://details?id=com.dradavan.fruit.puzzle.match&referrer=utm_source%3DSweetHug%26utm_medium%3DExitPop%26utm_campaign%3DInterstitial_ad";
	/**
	 * The market scheme opens the Play app directly and carries the same referrer values as the
	 * web links above.
	 */
	public static final String GPURI_FRUIT_GO_RESULT = "market://details?id=com.dradavan.fruit.puzzle.match&referrer=utm_source%3DSweetHug%26utm_medium%3DResult%20page%26utm_campaign%3DIcon_ad";

}
