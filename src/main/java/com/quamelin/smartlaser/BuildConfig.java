package com.quamelin.smartlaser;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
