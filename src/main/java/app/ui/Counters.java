/*
 * Holds three mutable int counts, current, maximum and minimum, each starting at zero.
 */
package app.ui;

public  final class Counters {
    public int currentCount;
    public int maxCount;
    public int minCount;
}
