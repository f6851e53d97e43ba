/*
 * Three tiers declared in order from CONSTRAINED through STANDARD to CAPABLE.
 */
package app.player;

public enum PerformanceClass {
    CONSTRAINED,
    STANDARD,
    CAPABLE;

    PerformanceClass() {
    }
}
