/*
 * Only the single-character append works; both CharSequence overloads throw
 * UnsupportedOperationException, so text must be fed one char at a time.
 */
package app.ui;

import java.io.IOException;

// Inserts a line break after every 64 appended characters.
public final class WrappingAppendable implements Appendable 
{
	public final Appendable delegate;
	/**
	 * Characters left before the next break; it resets to 64 after each newline.
	 */
	public int column;
	
    public WrappingAppendable(final Appendable appendable) {
        this.delegate = appendable;
        this.column = 64;
    }
    
    @Override
    public final Appendable append(final CharSequence charSequence) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public final Appendable append(final char ch) throws IOException {
        // The newline is written just before the 65th character rather than after the 64th, so
        // exactly 64 characters produce no trailing break.
        if (column == 0) {
        	delegate.append("\n");
        	column = 64;
        }
        delegate.append(ch);
        --column;
        return this;
    }
    
    @Override
    public final Appendable append(final CharSequence charSequence, final int n, final int n2) {
        throw new UnsupportedOperationException();
    }
}
