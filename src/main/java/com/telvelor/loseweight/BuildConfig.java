package com.telvelor.loseweight;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
