/*
 * Abstract sink that stores a string value under a key on a given target object.
 */
package app.ui;

/** 值写入器。 */
public abstract class ValueWriter{
  public abstract void put(Object obj,String key,String value);
}
