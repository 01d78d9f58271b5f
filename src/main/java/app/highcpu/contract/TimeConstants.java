/*
 * Evaluates to 1: the millisecond constant converts to 30 days, which is then divided by 30.
 */
package app.highcpu.contract;

import java.util.concurrent.TimeUnit;

public abstract class TimeConstants {

	public static final int monthUnit = Long.valueOf(TimeUnit.MILLISECONDS.toDays(2592000000L)).intValue() / 30;
}
