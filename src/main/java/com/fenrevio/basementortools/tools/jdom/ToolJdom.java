/*
 * Parses a whole XML text into a JDOM document with a new SAXBuilder on each call. Parse and read
 * failures are rethrown as ExceptionJDom. getRootElement reuses that parse, so it fails the same
 * way.
 */
package com.fenrevio.basementortools.tools.jdom;

import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;

import java.io.IOException;
import java.io.StringReader;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * Reads XML text with JDOM.
 */
public final class ToolJdom {

    private ToolJdom() {
    }

    public static Document getDocument(String xml) throws ExceptionJDom {
        try {
            // A new builder per call means no parser state is shared between callers.
            return new SAXBuilder().build(new StringReader(xml));
        } catch (JDOMException | IOException ex) {
            throw new ExceptionJDom(ex);
        }
    }

    public static Element getRootElement(String xml) throws ExceptionJDom {
        return getDocument(xml).getRootElement();
    }
}
