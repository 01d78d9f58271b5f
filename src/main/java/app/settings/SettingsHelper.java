/*
 * Wraps one ContentResolver to read and write integer, float and string values in the global,
 * secure and system settings tables. It also keeps per-mode values packed as a comma separated
 * string under one global key. modeToIndex is the shared map from mode to slot: parseModeValue
 * reads a slot, while buildSettingsValue and buildSettingsValueString write slots.
 * makeAsSettingsValue uses its own two-slot rule instead. Every built string passes through
 * cleanSettingsString, which strips the brackets and spaces that Arrays.toString adds, so stored
 * values look like 6,7,8,5.
 */
package app.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.samsung.android.util.SemLog;

import java.util.Arrays;

/**
 * Reads and writes values of android.provider.Settings, including global values
 * that hold one comma separated entry per mode.
 */
public class SettingsHelper {
	/**
	 * Taken from the context once in the constructor; every read and write in this class goes
	 * through it.
	 */
	public ContentResolver resolver;


	public SettingsHelper(Context context) {
		this.resolver= context.getContentResolver();
	}


	public int readModeValue(final String key, final int mode) {
		String settingsValue= getGlobalSettingsString(key);
		int value= -1;
		SemLog.d("SettingsHelperUtils", "tag : "+ key+ ", mode : "+  mode+ ", settingsValueString : "+  settingsValue);
		// Gives -1 when the key is absent, holds no comma, or has no slot for the mode, as decided
		// by parseModeValue.
		value= parseModeValue(settingsValue, mode);
		return value;
	}


	public String getGlobalSettingsString(String key) {
		return Settings.Global.getString(resolver, key);
	}


	public int getGlobalSettingsInt(String key) {
		return Settings.Global.getInt(resolver, key, -1);
	}


	public int parseModeValue(String settingsValue, int mode) {
		int value= -1;
		// A value must contain at least one comma to be read at all; null, empty or single-entry
		// strings return -1 at once.
		if (settingsValue == null || TextUtils.isEmpty(settingsValue)
				|| !settingsValue.contains(",")) {
			SemLog.e("SettingsHelperUtils", "error in getGlobalSettingsStringValue with this settingsValueString :"+  settingsValue);
			return value;
		}

		String[] splitSettingValue= settingsValue.split(",");
		if (splitSettingValue.length > 1) {
			// Example: for 6,7,8,5 and mode 0 the slot is 3 and the result is 5, while mode 2
			// gives slot 1 and the result 7. A negative mode is rejected here even though
			// modeToIndex would map it to slot 0.
			int index = modeToIndex(mode);
			if (mode >= 0
					&& index >= 0 && index < splitSettingValue.length) {
				// trim lets an entry such as ' 8' parse; a non-integer entry makes Integer.valueOf
				// throw NumberFormatException, which is not caught here.
				value= Integer.valueOf(splitSettingValue[index].trim());
			} else {
				SemLog.i("SettingsHelperUtils", "index or mode is not proper");
			}

		} else {
			SemLog.e("SettingsHelperUtils", "length error");
		}
		return value;
	}


	/** Maps a mode to its position in the comma separated settings value. */
	public final int modeToIndex(int mode) {
		// Mode 0 takes the last of four slots, modes 2 and 3 take slots 1 and 2, and mode 1 or any
		// other value falls to slot 0, so the result is always between 0 and 3.
		switch (mode) {
			case 0:	return 3;
			case 2: return 1;
			case 3: return 2;
			default:
				return 0;
		}
	}


	public int getSecureSettingsInt(String key) {
		int defaultValue= -1;
		return Settings.Secure.getInt(resolver, key, defaultValue);
	}


	public int getSystemSettingsInt(final String key) {
		int defaultValue= -1;
		return Settings.System.getInt(resolver, key, defaultValue);
	}


	/**
	 * Builds a comma separated value string from mode/value pairs,
	 * placing each value at the position of its mode.
	 * @param value values keyed by mode
	 * @return comma separated value string
	 */
	public String buildSettingsValueString(final SparseIntArray value) {
		// The array has one slot per entry, and each value lands at modeToIndex of its key, so
		// callers must pass keys whose slots fit the entry count, such as all four modes 0 to 3.
		// With keys 0 to 3 holding 5, 6, 7 and 8, the slots are 3, 0, 1 and 2.
		String[] rValue= new String[value.size()];
		for (int i= 0 ; i<value.size() ; i++) {
			int key= value.keyAt(i);
			int item= value.get(key);
			rValue[modeToIndex(key)]= Integer.toString(item);
		}
		// Arrays.toString gives [6, 7, 8, 5], which cleanSettingsString turns into the stored
		// 6,7,8,5.
		return cleanSettingsString(Arrays.toString(rValue));
	}


	public String makeGlobalSettingsValue(String tag, int value, int mode) {
		// Uses the two-slot rule of makeAsSettingsValue, starting from 0,0 when the key is unset.
		return makeAsSettingsValue(tag, value, mode, "0,0");
	}


	/**
	 * Build new settings value string according to argument.
	 * @return the new settings value string
	 */
	public String buildSettingsValue(final String tag, int value, final int mode, int value3, int value4) {
		String settingsValue= getGlobalSettingsString(tag);
		// An unset key starts from four zero entries, so every mode has a slot to overwrite.
		if (settingsValue == null)	settingsValue= "0,0,0,0";
		String rValue= settingsValue;
		int index= modeToIndex(mode);
		// modeToIndex never returns a negative number, so this branch always runs.
		if (index >= 0) {
			// Padding makes the stored string four entries long before the chosen slot is
			// replaced. Example: stored 1,2 with value3 7 and value4 8 pads to 1,2,7,8, and
			// writing 9 for mode 2 (slot 1) gives 1,9,7,8.
			String[] splitSettingValue= padSettingsArray(settingsValue, value3, value4);
			for (int i= 0; i < splitSettingValue.length; i++) {
				String word= (index == i)   ?   Integer.toString(value).trim()   : splitSettingValue[i];
				splitSettingValue[i]= word.trim();
			}
			SemLog.d("SettingsHelperUtils", "makeAsSettingsValue : "+cleanSettingsString(Arrays.toString(splitSettingValue)));
			rValue= cleanSettingsString(Arrays.toString(splitSettingValue));
		}
		return rValue;
	}


	public String makeAsSettingsValue(final String tag, int value, final int mode, String initialValue) {
		String settingsValue= getGlobalSettingsString(tag);
		int index= (mode == 2) ? 1 : 0;	// mode 2 writes the second entry, every other mode the first
		String[] dividedSettingsValue;
		// A missing value or a one-character value is replaced by initialValue, so a stored single
		// digit is discarded rather than extended.
		if (settingsValue == null || settingsValue.length() == 1) {
			Log.d("SettingsHelperUtils", "setting value is null, get initial value : "+initialValue);
			settingsValue= initialValue;
		}
		SemLog.d("SettingsHelperUtils", "settingsValue : "+settingsValue);
		// Only slots that already exist are rewritten, and the entry count is kept. Stored 5,7
		// with value 9 gives 5,9 for mode 2 and 9,7 for mode 0. A single stored entry longer than
		// one character stays a single entry, so mode 2 changes nothing.
		dividedSettingsValue= cleanSettingsString(settingsValue).trim().split(",");
		for (int i= 0; i < dividedSettingsValue.length; i++) {
			String word= (index == i) ? Integer.toString(value).trim() : dividedSettingsValue[i];
			dividedSettingsValue[i]= word.trim();
		}

		SemLog.d("SettingsHelperUtils", "makeAsSettingsValue, tag : "+ tag+ ", "+ cleanSettingsString(Arrays.toString(dividedSettingsValue)));
		return cleanSettingsString(Arrays.toString(dividedSettingsValue));
	}


	public final String[] padSettingsArray(String settingsValue, int value3, int value4) {
		// Input that is not already four entries comes back as four slots. Existing non-empty
		// entries keep their positions, and an empty entry such as the middle one in 1,,3 leaves
		// its slot null. Slot 2 takes value3 only when there were exactly two entries, and slot 3
		// always takes value4, so 1,2,3 with value4 8 becomes 1,2,3,8. Input of exactly four
		// entries is returned as split, ignoring value3 and value4.
		String[] splitSettingValue= new String[4];
		String[] splitSettingValue4= cleanSettingsString(settingsValue).trim().split(",");
		if (splitSettingValue4.length != 4) {
			for (int i= 0; i < splitSettingValue4.length; i++) {
				String word= splitSettingValue4[i];
				if (word != null && !word.isEmpty()) {
					splitSettingValue[i]= splitSettingValue4[i];
				}
			}
			if (splitSettingValue4.length == 2) {
				splitSettingValue[2]= value3+ "";
			}
			splitSettingValue[3]= value4+ "";
		} else {
			splitSettingValue= splitSettingValue4;
		}
		return splitSettingValue;
	}


	public void putGlobalSettingsIntValue(String tag, int value, int mode) {
		// The string is rebuilt from the currently stored value, so the other slots keep what they
		// held.
		String putValue= makeGlobalSettingsValue(tag, value, mode);
		SemLog.d("SettingsHelperUtils", "putGlobalSettingsStringValue :: tag : "+tag+ " value : "+value+ " mode : "+mode+" valueString : "+putValue);
		Settings.Global.putString(resolver, tag, putValue);
	}


	public void putGlobalSettingsValue(String tag, int value, int mode, int value3, int value4) {
		// Same as putGlobalSettingsIntValue, but with the four-slot rule of buildSettingsValue and
		// its padding values.
		String settingsValue= buildSettingsValue(tag, value, mode, value3, value4);
		SemLog.d("SettingsHelperUtils", "putGlobalSettingsStringValue :: tag : "+tag+ " value : "+value+ " mode : "+mode+" valueString : "+settingsValue);
		Settings.Global.putString(resolver, tag, settingsValue);
	}


	/** Stores the values keyed by mode as one comma separated global value.
	 * @param stringValue values keyed by mode */
	public void putGlobalSettingsArray(String tag, SparseIntArray stringValue) {
		String buildSettingsValueString= buildSettingsValueString(stringValue);
		SemLog.d("SettingsHelperUtils", "putGlobalSettingsStringValue :: tag :  valueString : "+buildSettingsValueString);
		Settings.Global.putString(resolver, tag, buildSettingsValueString);
	}


	public void putGlobalSettingsFloat(String key, float value) {
		Settings.Global.putFloat(resolver, key, value);
	}


	public void putGlobalSettingsInt(String key, int value) {
		Settings.Global.putInt(resolver, key, value);
	}


	public void putSecureSettingsInt(String key, int value) {
		Settings.Secure.putInt(resolver, key, value);
	}


	public void putSystemSettingsInt(String key, int value) {
		try {
			// Any exception, such as a SecurityException when the app may not write system
			// settings, is logged and swallowed, so callers get no signal; the other put methods
			// do not catch.
			Settings.System.putInt(resolver, key, value);
		} catch (Exception e) {
			SemLog.e("SettingsHelperUtils", "Failed to set "+ key, e);
		}
	}


	public final String cleanSettingsString(String settingsValue) {
		// All spaces are removed, including those inside entries, so 1, 2 becomes 1,2; the
		// argument must not be null.
		String cleanString= settingsValue.replace("[", "").replace("]", "").replace(" ", "");
		return cleanString.trim();
	}

}
