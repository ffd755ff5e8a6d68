package app.ui;

/**
 * A {@code CharMatcher} that matches no character.
 */
public final class NoneMatcher extends Checks {

  /** The instance. */
  public static final NoneMatcher NONE = new NoneMatcher();

  /**
   * Always false, whatever the character.
   */
  @Override
  public final boolean matches(char c) {
    return false;
  }



  @Override
  public final String toString() {
    return "CharMatcher.none()";
  }

}
