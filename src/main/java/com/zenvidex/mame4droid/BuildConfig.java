package com.zenvidex.mame4droid;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mame.emulator.arcade";
  public static final String BUILD_TYPE = "automation";
  public static final String VERSION_NAME = "1.4.0";
  public static final int VERSION_CODE = 4;
  public static final String CONFIG_URL = "https://config-host.example/json/admin/GBA/com.mame.emulator.arcade.json";
}
