/*
 * Abstract subclass of ChartView that adds no members.
 */
package chart.data;

public abstract class ChartBase extends ChartView {
}
