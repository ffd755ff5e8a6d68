/*
 * Writes XML through BaseSerializer from two sources: SAX callbacks (startElement, characters,
 * endElement) and a recursive walk over an XmlNode tree (visitNode, visitElement). Both paths
 * share the state stack. Opening writes a tag using the current state's active flag. Text clears
 * visible and selected before writing. Closing pops the state, marks it enabled and not
 * cancelable, and calls markEnd while writing. The first element opened while writing triggers
 * markStart and flushStart once, guarded by the enabled field.
 */
package app.ui;

import java.io.IOException;

import org.xml.sax.SAXException;

public final class DomSaxSerializer extends BaseSerializer {
    public DomSaxSerializer(final SerializerContext context) {
        super(context);
    }

    @Override
    public void characters(final char[] ch, final int start, final int length)
            throws SAXException {
        try {
            final ScanOptions currentState = getState();
            currentState.visible = false;
            currentState.selected = false;
            // Applies the same state reset as text nodes in visitNode, so both paths write
            // character data the same way; IOExceptions are rethrown as SAXException.
            writeChars(ch, start, length, true, true);
        } catch (IOException e) {
            throw new SAXException(e);
        }
    }

    @Override
    public void comment(final char[] ch, final int start, final int length) {
    }

    @Override
    public void closeElement(final String name) throws SAXException {
        try {
            currentState();
            final ScanOptions poppedState = popState();
            poppedState.enabled = true;
            poppedState.cancelable = false;
            if (isWriting()) {
                output.markEnd();
            }
        } catch (IOException e) {
            throw new SAXException(e);
        }
    }

    @Override
    public void endElement(final String uri, final String localName,
                           final String qName) throws SAXException {
        // qName is preferred and localName is the fallback, so a parser that supplies no qName
        // still yields a tag name.
        closeElement((qName != null) ? qName : localName);
    }

    @Override
    public String getNamespaceAt(int index) {
        return null;
    }

    @Override
    public void onProcessingInstruction(String target, String data) {
    }

    @Override
    public void onSkippedEntity(String name) {
    }

    @Override
    public ScanOptions getState() {
        final ScanOptions result = currentState();
        // When not writing, a state returned here is always left disabled and not cancelable,
        // whatever it held before.
        if (!isWriting()) {
            if (result.cancelable) {
                result.cancelable = false;
            }
            result.enabled = false;
        }
        return result;
    }

    @Override
    public void openElement(final String name, final AttributeList attrs)
            throws SAXException {
        try {
            final ScanOptions currentState = currentState();
            // This enabled is the serializer's own field, not the state's; once it is set, later
            // opens skip markStart and flushStart.
            if (isWriting() && !enabled) {
                output.markStart();
                enabled = true;
                flushStart();
            }
            writeOpenTag(null, null, name, currentState.active);
        } catch (IOException e) {
            throw new SAXException(e);
        }
    }

    @Override
    public void startElement(final String uri, final String localName,
                             final String qName, final AttributeSet2 atts) throws SAXException {
        // SAX attributes are dropped, because openElement always receives null.
        openElement((qName != null) ? qName : localName, null);
    }

    @Override
    public void visitElement(final XmlElement elem) {
        final String localName = elem.getTagName();
        final ScanOptions currentState = currentState();
        if (isWriting() && !enabled) {
            output.markStart();
            enabled = true;
            flushStart();
        }
        final boolean showPrefix = currentState.active;
        // An element with no children writes no tag at all; when not writing, its state is only
        // marked enabled and not cancelable.
        if (!elem.hasChildNodes()) {
            if (!isWriting()) {
                currentState.enabled = true;
                currentState.cancelable = false;
            }
        } else {
            writeOpenTag(null, null, localName, showPrefix);
            for (XmlNode node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
                visitNode(node);
            }
            currentState();
            // The pop mirrors closeElement, so the tree walk and the SAX path end elements the
            // same way.
            final ScanOptions myState = popState();
            myState.enabled = true;
            myState.cancelable = false;
            if (isWriting()) {
                output.markEnd();
            }
        }
    }

    @Override
    public void visitNode(final XmlNode node) {
        // Cases follow the DOM node type numbers. Comments, processing instructions and every
        // other type fall out of the switch and are skipped.
        switch (node.getNodeType()) {
            // element
            case 1:
                visitElement((XmlElement) node);
                return;

            // text
            case 3:
                // A null value writes nothing and leaves the state untouched.
                if (node.getNodeValue() != null) {
                    final String child = node.getNodeValue();
                    final ScanOptions state = getState();
                    state.visible = false;
                    state.selected = false;
                    writeText(child, true, true);
                }

                return;

            // CDATA section
            case 4:
                if (node.getNodeValue() != null) {
                    final String child = node.getNodeValue();
                    final ScanOptions state = getState();
                    state.visible = false;
                    state.selected = false;
                    writeText(child, true, true);
                }
                return;

            // document fragment and document
            case 11:
            // Document and fragment nodes write nothing themselves; only their children are
            // visited, recursively.
            case 9:
                final XmlNode first = node.getFirstChild();
                for (XmlNode ch = first; ch != null; ch = ch.getNextSibling()) {
                    visitNode(ch);
                }
                return;
        }
    }
}
