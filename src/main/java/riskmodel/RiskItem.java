/*
 * Base type for risk entries, giving each one a packageName.
 */
package riskmodel;

abstract public class RiskItem {
    public String packageName;
}
