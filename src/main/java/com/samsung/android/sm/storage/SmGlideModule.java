/*
 * Declares an empty subclass of w2.a_2 with no members of its own.
 */
package com.samsung.android.sm.storage;

public class SmGlideModule extends w2.a_2 {
}
