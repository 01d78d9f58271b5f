/*
 * Declares a class that adds no members, so all its behavior comes from RoundedCornerHelper.
 */
package com.samsung.android.settings.search.provider;

public class SettingsSearchProvider extends RoundedCornerHelper {
}
