/*
 * Two integer counts that each safety-check source reports.
 */
package safetycheck;

public interface CountSource {
    int getTotal();
    int getCount();
}
