/*
 * Shared constants: the SDK and API version strings, the SharedPreferences file names, and the
 * keys read from the games config properties.
 */
package com.jp.commonsdk.base.constans;

public class BaseConstans {
    public static final String SDK_VERSION = "1.0.0";
    public static final String API_VERSION = "1";

    public static final String SP_FILE_NAME = "talnenix_sdk_sp";
    /**
     * CommonDeviceUtil reads its exc_sys and exc_bk ids from this separate file, not from
     * SP_FILE_NAME.
     */
    public static final String SP_FILE_NAME_EXC = "talnenix_sdk_sp_exc";

    /** Keys of res/raw/talnenix_games_config.properties. */
    public static final String APP_SETTING_APPID = "app_setting_appid";
    public static final String APP_SETTING_NAME = "app_setting_name";
    public static final String APP_SETTING_DEF_VALUE_KEY = "app_setting_def_value";
    public static final String UNIT_SPLASH_SETTING_NAME = "unit_splash_setting_name";
    public static final String UNIT_EXIT_SETTING_NAME = "unit_exit_setting_name";
    public static final String BASE_GAME_MAIN_ACTIVITY_CLASS_NAME = "base_game_main_activity_class_name";
}
