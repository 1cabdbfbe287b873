package com.valvolia.utils;

/**
 * A compile-time constant, so callers inline this value.
 */
public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2130837526;
    }
}
