/*
 * Holds a fixed string key with a mutable value and timestamp.
 */
package app.ui;

public final class CacheKey
{
    public long time;
    public final String key;
    public String value;

    public CacheKey(String s)
    {
        key = s;
    }
}
