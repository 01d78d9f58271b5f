/*
 * Two constant ints, config_prd and config_stg, set in a static initializer.
 */
package app.logging3;

public abstract class LogConfig {
    public static final int config_prd;
    public static final int config_stg;

    static {
        config_prd = 2131886080;
        config_stg = 2131886081;
    }
}
