/*
 * Gson object constructor bound to one Type. kind picks which of two static ConstructorConstructor
 * factories construct calls: 0 picks the first, and any other value picks the second.
 */
package app.ui;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Type;

public final class TypeConstructor implements ObjectConstructor {
  public final Type type;

  public TypeConstructor(int i, Type type) {
    this.kind = i;
    this.type = type;
  }

  @Override
  public final Object construct() {
    switch (kind) {
      case 0:
        return ConstructorConstructor.〇o0〇o0(this.type);
      default:
        return ConstructorConstructor.〇Ooo(this.type);
    }
  }

  public final int kind;
}
