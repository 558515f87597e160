package com.syvovex.adlib;

public final class R {
	
	public final static class string {
		public final static int juku_app_secret = 2131034205;
		public final static int juku_appkey = 2131034206;
		public final static int juku_ch_secret_key = 2131034207;
		public final static int juku_chkey = 2131034208;
	}
}
