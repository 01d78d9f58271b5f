/*
 * Declares one call that yields a StatsCounts, implemented by CountsProviderImpl.
 */
package app.deepsleep;

import app.battery.usage.StatsCounts;

public interface CountsProvider {
    StatsCounts getCounts();
}
