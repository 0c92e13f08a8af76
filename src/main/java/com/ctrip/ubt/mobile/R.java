package com.ctrip.ubt.mobile;

public final class R {
	private R() {
	};

	public static final class layout {
		public static final int activity_ubtdebug;
		public static final int fragment_api;
		public static final int fragment_config;
		public static final int fragment_log;
		public static final int view_info;
		public static final int item_config;
		public static final int item_msgtest;

		static {
			activity_ubtdebug = 2131492927;
			fragment_api = 2131493282;
			fragment_config = 2131493286;
			fragment_log = 2131493293;
			view_info = 2131493927;
			item_config = 2131493553;
			item_msgtest = 2131493558;
		}

		private layout() {

		}

	}

	public static final class string {
		public static final int app_name = 2131755058;

		private string() {

		}
	}

	public static final class id {
		public static final int ubtdebug_switch_tab_ll = 2131300183;
		public static final int ubtdebug_tab_api_ll;
		public static final int ubtdebug_tab_config_ll;
		public static final int ubtdebug_tab_log_ll;
		public static final int ubtdebug_tab_line_iv;
		public static final int ubtdebug_page_vp;
		public static final int ubtdebug_api_tv;
		public static final int ubtdebug_config_tv;
		public static final int ubtdebug_log_tv;
		public static final int apifragment_tv_note = 2131296411;
		public static final int apifragment_sw_getDebugMode;
		public static final int apifragment_bt_stop;
		public static final int apifragment_bt_start;
		public static final int apifragment_bt_getDBInfo;
		public static final int apifragment_bt_closeLimit;
		public static final int apifragment_et_setting;
		public static final int apifragment_lv_msglist;
		public static final int configfragment_lv_configlist;
        public static final int logfragment_lv_log;
        public static final int logfragment_et_filterlog;
        public static final int logfragment_bt_readlog;
        public static final int logfragment_bt_clearlog;
		public static final int itme_msgtest_msgtype;
		public static final int itme_msgtest_realtime;
		public static final int itme_msgtest_maxlength;
		public static final int itme_msgtest_send;

		public static final int itme_config_tv_key;
		public static final int itme_config_tv_value;

		public static final int view_info_tv_info;

		static {
			ubtdebug_tab_api_ll = 2131300184;
			ubtdebug_tab_config_ll = 2131300185;
			ubtdebug_tab_log_ll = 2131300187;
			ubtdebug_tab_line_iv = 2131300186;
			ubtdebug_page_vp = 2131300182;
			ubtdebug_api_tv = 2131300179;
			ubtdebug_config_tv = 2131300180;
			ubtdebug_log_tv = 2131300181;
			apifragment_sw_getDebugMode = 2131296410;
			apifragment_bt_stop = 2131296407;
			apifragment_bt_start = 2131296406;
			apifragment_bt_getDBInfo = 2131296405;
			apifragment_bt_closeLimit = 2131296404;
			apifragment_et_setting = 2131296408;
			apifragment_lv_msglist = 2131296409;
			configfragment_lv_configlist = 2131296895;
			logfragment_lv_log = 2131297953;
			logfragment_et_filterlog = 2131297952;
			logfragment_bt_readlog = 2131297951;
			logfragment_bt_clearlog = 2131297950;
			itme_msgtest_msgtype = 2131297716;
			itme_msgtest_realtime = 2131297717;
			itme_msgtest_maxlength = 2131297715;
			itme_msgtest_send = 2131297718;
			itme_config_tv_key = 2131297713;
			itme_config_tv_value = 2131297714;
			view_info_tv_info = 2131300363;
		}

		private id() {

		}
	}
}
