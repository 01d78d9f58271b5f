/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.samsung.android.sm.datausage.wrapper;

public abstract class DataUsageBase {

}
