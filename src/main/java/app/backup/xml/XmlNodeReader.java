package app.backup.xml;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

/**
 * Reads a backup file written by XmlNodeWriter; getNodeList takes an XPath such as
 * "/BackupElements/Settings/item".
 */
public class XmlNodeReader {
    private final Document document;

    public XmlNodeReader(InputStream in) throws Exception {
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    }

    public NodeList getNodeList(String path) throws Exception {
        return (NodeList) XPathFactory.newInstance().newXPath().evaluate(path, document, XPathConstants.NODESET);
    }
}
