/*
 * Stand-in for the callback the vendor AndroidX fork's time picker (androidx.picker.widget
 * .SeslTimePicker) takes, under the name its callers use (not served by any registry): told when
 * the picker has finished applying the input.
 */
package picker;

public interface TimePickerCallback {
    void onInputFinished();
}
