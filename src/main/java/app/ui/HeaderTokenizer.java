/*
 * Splits a header-style string into tokens one call at a time. Callers set text, position, end and
 * quoted, then call nextToken repeatedly, reading tokenType and tokenValue after each call until
 * type 5 signals end of input. In normal mode a run of token characters becomes a string token,
 * and '=', '/' and ';' each become single-character tokens. In quoted mode a value runs up to the
 * next ';' with backslash escapes removed. tokenTypeName turns a type code into a readable label.
 */
package app.ui;

public final class HeaderTokenizer
{
    /**
     * Exclusive upper bound of the scan in text; nextToken never reads a character at or past it.
     */
    public int end;
    /**
     * Selects value mode, where everything up to the next ';' forms one string token and only ';'
     * and '=' stand alone.
     */
    public boolean quoted;
    public String text;
    /**
     * Index of the next unread character; nextToken advances it past whatever token it returns.
     */
    public int position;
    /**
     * Holds 0, 2, 5, or the char code of a delimiter, such as 61 for '='.
     */
    public int tokenType;
    public String tokenValue;
    
    /**
     * A character can appear in an unquoted string token unless it is one of the listed
     * separators, a control character or whitespace.
     */
    public static boolean isTokenChar(final char ch) {
        return ch != '(' && ch != ')' && ch != '<' && ch != '>' && ch != '@' && ch != ',' && ch != ';' && ch != ':' && ch != '\\' && ch != '\"' && ch != '/' && ch != '[' && ch != ']' && ch != '?' && ch != '=' && !Character.isISOControl(ch) && !Character.isWhitespace(ch);
    }
    
    /**
     * Delimiter types are their own char codes, so cases 47, 61 and 59 match the values nextToken
     * stores for '/', '=' and ';'.
     */
    public static String tokenTypeName(final int tokenType) {
        switch (tokenType) {
            default: {
                return "really unknown";
            }
            case 47: {
                return "'/'";
            }
            case 61: {
                return "'='";
            }
            case 59: {
                return "';'";
            }
            case 0: {
                return "unknown";
            }
            case 1: {
                return "start";
            }
            case 5: {
                return "EOI";
            }
            case 2: {
                return "string";
            }
        }
    }
    
    public final int nextToken() {
        final String text = this.text;
        int position = this.position;
        final int end = this.end;
        // A position already at or past end skips all scanning and yields EOI with a null value.
        if (position < end) {
            int position2;
            // Leading whitespace is skipped before any token, in both modes.
            while (true) {
                position2 = this.position;
                if (position2 >= end || !Character.isWhitespace(text.charAt(position2))) {
                    break;
                }
                ++this.position;
            }
            int j;
            if ((j = this.position) < end) {
                char char1 = text.charAt(j);
                if (this.quoted) {
                    // A ';' or '=' at the token start is returned alone; any other character
                    // starts a value.
                    if (char1 != ';' && char1 != '=') {
                        position = this.position;
                        boolean b = false;
                        position2 = position;
                        // Stops at the first ';' without consuming it, so the next call returns
                        // ';' as its own token; '=' and whitespace inside the value are kept.
                        while (position2 < end) {
                            if (b) {
                                break;
                            }
                            if (text.charAt(position2) == ';') {
                                b = true;
                            }
                            else {
                                ++this.position;
                            }
                            position2 = this.position;
                        }
                        this.tokenType = 2;
                        int n = 0;
                        final String substring = text.substring(position, position2);
                        final int length = substring.length();
        	 	 	    final StringBuffer sb = new StringBuffer();
        	 	 	    sb.ensureCapacity(length);
                        // A backslash copies the next character literally and drops itself, e.g.
                        // a\=b yields a=b; a backslash as the last character is kept as is.
                        while (n < length) {
                            final char char2 = substring.charAt(n);
                            if (char2 != '\\') {
                                sb.append(char2);
                            }
                            else if (n < length - 1) {
                                sb.append(substring.charAt(n + 1));
                                ++n;
                            }
                            else {
                                sb.append(char2);
                            }
                            ++n;
                        }
                        this.tokenValue = sb.toString();
                    }
                    else {
                        this.tokenType = char1;
                        this.tokenValue = new Character(char1).toString();
                        ++this.position;
                    }
                }
                else if (isTokenChar(char1)) {
                    position = this.position;
                    int i = position;
                    // Greedy run of token characters; the value is the exact substring with no
                    // unescaping.
                    while (i < end && isTokenChar(text.charAt(this.position))) {
                        ++this.position;
                        i = this.position;
                    }
                    this.tokenType = 2;
                    this.tokenValue = text.substring(position, this.position);
                }
                else if (char1 != '=' && char1 != '/' && char1 != ';') {
                    this.tokenType = 0;
                    this.tokenValue = new Character(char1).toString();
                    ++this.position;
                }
                else {
                    this.tokenType = char1;
                    this.tokenValue = new Character(char1).toString();
                    ++this.position;
                }
            }
            else {
                this.tokenType = 5;
                this.tokenValue = null;
            }
        }
        else {
            this.tokenType = 5;
            this.tokenValue = null;
        }
        return this.tokenType;
    }
}
