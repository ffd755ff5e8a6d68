/*
 * Receives SAX parse problems by severity: warnings, recoverable errors and fatal errors.
 */
package app.ui;

import org.xml.sax.SAXParseException;

public interface SaxErrorListener {
	void error(SAXParseException exception);

	void fatalError(SAXParseException exception);

	void warning(SAXParseException exception);
}
