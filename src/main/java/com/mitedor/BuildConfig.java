package com.mitedor;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
