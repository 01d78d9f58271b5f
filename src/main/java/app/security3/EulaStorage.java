package app.security3;

/**
 * Persistence contract for the user's EULA decision and whether the function is used.
 */
public interface EulaStorage {
    boolean isAgreed();

    boolean isUsageEnabled();

    void setAgreed(boolean z);

    void setAgreedAndUsage(boolean z, boolean z2);

    void setFunctionUsage(boolean z);
}
