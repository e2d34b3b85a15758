package com.solreren.flashblinkoncall;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
}
