/*
 * Holds one compile-time boolean constant, ENABLED, fixed to true.
 */
package com.solsadex;

public final class AppFlags {
    public static final boolean ENABLED = true;
}
