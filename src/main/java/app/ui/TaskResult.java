package app.ui;

import androidx.annotation.Nullable;

/**
 * Outcome of a finished operation. Both getValue and getException may return null.
 */
public abstract class TaskResult<TResult> {

  /** Returns the result of the operation. */
  @Nullable
  public abstract TResult getValue();

  /** @return the status of the operation. */
  public abstract boolean isSuccess();

  /** @return Returns the exception that caused the operation to fail. */
  @Nullable
  public abstract Exception getException();
}
