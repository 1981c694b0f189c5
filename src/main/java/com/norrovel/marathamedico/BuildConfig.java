package com.norrovel.marathamedico;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
