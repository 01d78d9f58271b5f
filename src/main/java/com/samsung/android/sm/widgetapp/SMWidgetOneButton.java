/*
 * Widget provider that relies wholly on BaseWidgetProvider and adds no behaviour of its own.
 */
package com.samsung.android.sm.widgetapp;

import widgetcore.BaseWidgetProvider;

public class SMWidgetOneButton extends BaseWidgetProvider {
}
