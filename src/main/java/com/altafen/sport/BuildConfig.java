package com.altafen.sport;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
