package com.torverel.bubble;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
