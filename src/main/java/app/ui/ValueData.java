/*
 * Plain holder of a value, a code and an expiry, with a toString that lists all three.
 */
package app.ui;

public final class ValueData {
  public String value;
  public int code;
  public long expired;

  @Override
  public final String toString() {
    return "ValueData{value='" + this.value + "', code=" + this.code + ", expired=" + this.expired + "}";
  }
}
