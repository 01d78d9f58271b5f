/*
 * Holds one snapshot of privacy-lock state: whether the lock is on, which of the camera,
 * microphone and location types are supported, and a duration. All fields are public and mutable.
 * equals and hashCode therefore reflect whatever the fields hold at call time. An instance that is
 * changed while it is a hash key moves to a different bucket.
 */
package app.privacy;

public final class PrivacyLockingInfo {
    public long duration;
    public boolean lockState;
    public boolean isCameraTypeSupported;
    public boolean isMicrophoneTypeSupported;
    public boolean isLocationTypeSupported;

    public PrivacyLockingInfo(boolean lockState, boolean cameraSupport, boolean microphoneSupport, boolean locationSupport, long duration) {
        this.lockState = lockState;
        isCameraTypeSupported = cameraSupport;
        isMicrophoneTypeSupported = microphoneSupport;
        isLocationTypeSupported = locationSupport;
        this.duration = duration;
    }

    public final long getDuration() {
        return duration;
    }

    public final boolean isLockState() {
        return lockState;
    }

    public final boolean isCameraSupported() {
        return isCameraTypeSupported;
    }

    public final boolean isMicrophoneSupported() {
        return isMicrophoneTypeSupported;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PrivacyLockingInfo)) return false;
        final PrivacyLockingInfo otherInfo = (PrivacyLockingInfo) other;

        // Equality checks all five fields, which are the same fields hashCode mixes, so equal
        // objects always hash alike.
        if (this.lockState != otherInfo.lockState) return false;
        if (this.isCameraTypeSupported != otherInfo.isCameraTypeSupported) return false;
        if (this.isMicrophoneTypeSupported != otherInfo.isMicrophoneTypeSupported) return false;
        if (this.isLocationTypeSupported != otherInfo.isLocationTypeSupported) return false;
        return this.duration == otherInfo.duration;
    }

    @Override
    public int hashCode() {
        // Each boolean counts as 1 or 0, and every step multiplies the running value by 31. For
        // example, lockState and camera true, the rest false and duration 0 give 1, then 32, 992,
        // 30752, and finally 953312.
        int result = (lockState ? 1 : 0);
        result = (31 * result) + (isCameraTypeSupported ? 1 : 0);
        result = (31 * result) + (isMicrophoneTypeSupported ? 1 : 0);
        result = (31 * result) + (isLocationTypeSupported ? 1 : 0);
        // Long.hashCode folds the 64-bit duration into an int, so the last step never overflows
        // into anything but int wraparound.
        result = (31 * result) + Long.hashCode(duration);
        return result;
    }

    @Override
    public String toString() {
        return "PrivacyLockingInfo(lockState=" + lockState + ", isCameraTypeSupported=" + isCameraTypeSupported + ", isMicrophoneTypeSupported=" + isMicrophoneTypeSupported + ", isLocationTypeSupported=" + isLocationTypeSupported + ", duration=" + duration + ')';
    }
}
