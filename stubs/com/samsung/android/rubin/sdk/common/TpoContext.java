/*
 * Stand-in for the context SDK's TpoContext (not served by any registry): a type the tree's module
 * interfaces name in their signatures; nothing reads its members.
 */
package com.samsung.android.rubin.sdk.common;

public class TpoContext {
}
