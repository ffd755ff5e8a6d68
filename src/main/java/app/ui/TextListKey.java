/*
 * Key made of a title, a subtitle and a list. Equality and hashing use all three fields with
 * null-tolerant comparison, so two keys match when each pair of fields is equal, including when
 * both are null.
 */
package app.ui;

import java.util.List;
import java.util.Objects;

public final class TextListKey {
  public String title;
  public String subtitle;
  public List items;

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof TextListKey)) {
      return false;
    }
    TextListKey other = (TextListKey) obj;
    if (Objects.equals(this.title, other.title) && Objects.equals(this.subtitle, other.subtitle)) {
      return Objects.equals(this.items, other.items);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(this.title, this.subtitle, this.items);
  }
}
