/*
 * Outcomes an event execution can report: not triggered, success or failure.
 */
package app.fota;

public enum BatteryEventResult {
    NOT_TRIGGERED,
    SUCCESS,
    FAIL
}
