// Stand-in for the host's SimpleDOMUtils: parses an XML resource into a DOM document.
package com.mathworks.mwswing;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.DataFormatException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public final class SimpleDOMUtils {

    private SimpleDOMUtils() {
    }

    public static Document read(final URL url) throws DataFormatException, IOException {
        if (url == null) {
            throw new IOException("No such resource");
        }
        try (InputStream in = url.openStream()) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (final SAXException | ParserConfigurationException e) {
            throw new DataFormatException(url + ": " + e.getMessage());
        }
    }
}
