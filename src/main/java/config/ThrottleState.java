/*
 * Plain record of four int values, where the flags are int-coded booleans with 1 meaning true.
 * Equality is by value over all four fields.
 */
package config;

import com.calrorix.android.common.update.Updater;

//节流状态
public class ThrottleState {
	public int level;
	public int paused;
	public int enabled;
	public int offset;

	/**
	 * A networkType of 0, 1 or 2 maps to level 0, 2 or 4 regardless of the stored level; any other
	 * networkType returns the stored level.
	 */
	public final int getMappedLevel() {
		switch (Updater.networkType) {
			case 0:
				return 0;
			case 1:
				return 2;
			case 2:
				return 4;
			default:
				return this.level;
		}
	}

	public final boolean isPaused() {
		return this.paused == 1;
	}

	public final boolean isEnabled() {
		return this.enabled == 1;
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		} else if(o != null && ThrottleState.class == o.getClass() && o instanceof ThrottleState) {
			ThrottleState state = (ThrottleState)o;
			return this.level != state.level?false:(this.paused != state.paused?false:(this.enabled != state.enabled?false:this.offset == state.offset));
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Mixes the string hash of each field with shifts. For example, enabled 1 hashes "1" to
		// 49, and (49 | 49 << 8) * 31 gives 390383 before level is added. Equal objects give equal
		// results, because equals compares the same four fields.
		int result = Integer.valueOf(String.valueOf(this.enabled).hashCode()).intValue();
		result = (result | result << 8) * 31;
		int levelHash = Integer.valueOf(String.valueOf(this.level).hashCode()).intValue();
		result += levelHash | levelHash << 16;
		result = result * 31;
		int pausedHash = Integer.valueOf(String.valueOf(this.paused).hashCode()).intValue();
		result += pausedHash << 24 | pausedHash;
		result += this.offset;
		return result;
	}
}
