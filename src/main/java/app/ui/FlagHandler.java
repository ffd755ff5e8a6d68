/*
 * Base class whose two default methods return false for any input.
 */
package app.ui;

public abstract class FlagHandler {
  public boolean
  consume(
    int[] values)
  {
    return false;
  }

  public boolean
  isPending()
  {
    return false;
  }
}
