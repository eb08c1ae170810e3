package com.ixvafen.renmaibao;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
