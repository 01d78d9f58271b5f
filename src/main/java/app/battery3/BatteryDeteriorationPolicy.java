/*
 * Deterioration features are offered everywhere except the USA, Canada, Hong Kong, China and
 * Japan.
 */
package app.battery3;

import app.util5.LocaleUtils;

public abstract class BatteryDeteriorationPolicy {

    public static boolean isDeteriorationAvailable() {
        return !LocaleUtils.isUsa() && !LocaleUtils.isCanada() && !LocaleUtils.isHongKong() && !LocaleUtils.isChina() && !LocaleUtils.isJapan();
    }
}
