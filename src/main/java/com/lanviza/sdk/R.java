package com.lanviza.sdk;

public final class R {

	public static final class layout {
		public static final int activity_web_view_test = 2130968608;
	}

	public static final class id {
		public static final int webViewContainer = 2131624124;
		public static final int webview = 2131624125;
	}

}
