/*
 * Parses XML from files, streams and strings through read(), which builds a fresh builder from
 * newBuilder() for each call and maps any parse failure to null with a debug log. The lookup
 * helpers rest on getChildNodes, which scans only direct element children by exact node name.
 * getChildNode, getNode and createNodes chain that scan level by level, and removeChildNodes
 * deletes what it returns. saveWithPrettyPrint converts the DOM to dom4j and writes indented
 * UTF-8, keeping a .bak copy while it overwrites. No mutable state is shared between calls.
 */
package com.torrerio.services.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.dom4j.DocumentException;
import org.dom4j.io.DOMReader;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.slf4j.cal10n.LocLogger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * DOM 工具：解析、创建和保存 XML 文档，按名称查找、创建和删除子节点，读取属性和文本。
 * <p>
 * 查找方法对 null 节点安全：父节点为 null 时返回 null（数组则为空数组）。
 * 以 {@link Document} 为起点时，第一级名称匹配的是根元素。
 */
public final class XMLTool {
    private static final LocLogger logger = LogUtil.getLocLogger(XMLTool.class);
    /**
     * Also serves as the toArray type token, so an empty lookup result is this same shared
     * instance.
     */
    private static final Node[] EMPTY = new Node[0];
    private static final String ENCODING = "UTF-8";

    private XMLTool() {
    }

    /**
     * 解析 XML 文件。
     *
     * @return 文档；文件不存在或内容不是有效的 XML 时返回 null
     */
    public static Document parse(File file) {
        // Using the file URI as system id lets relative references resolve against the file's
        // location and puts the path into the debug log; isFile() is false for directories and
        // missing files.
        return file == null || !file.isFile() ? null : read(new InputSource(file.toURI().toString()));
    }

    /**
     * 解析 XML 输入流（不关闭流）。
     *
     * @return 文档；流为 null 或内容不是有效的 XML 时返回 null
     */
    public static Document parse(InputStream in) {
        // The caller still owns the stream and must close it.
        return in == null ? null : read(new InputSource(in));
    }

    /**
     * 解析给定路径的 XML 文件，失败时返回 null。
     */
    public static Document parseFile(String path) {
        return path == null ? null : parse(new File(path));
    }

    /**
     * 创建空文档。
     */
    public static Document newDocument() throws ParserConfigurationException {
        return newBuilder().newDocument();
    }

    /**
     * 由 XML 文本创建文档。
     *
     * @return 文档；文本为 null 或不是有效的 XML 时返回 null
     */
    public static Document newDocument(String xml) {
        // A StringReader source has no system id, so failures are logged without a location
        // prefix.
        return xml == null ? null : read(new InputSource(new StringReader(xml)));
    }

    /**
     * 返回第一个名为 name 的直接子元素，没有时返回 null。
     */
    public static Node getChildNode(Node parent, String name) {
        Node[] children = getChildNodes(parent, name);
        return children.length == 0 ? null : children[0];
    }

    /**
     * 返回第一个名为 name、且属性 attrName 的值等于 attrValue 的直接子元素，没有时返回 null。
     */
    public static Node getChildNode(Node parent, String name, String attrName, String attrValue) {
        for (Node child : getChildNodes(parent, name)) {
            String value = getAttribute(child, attrName);
            // A null attrValue matches a child that lacks the attribute, since getAttribute
            // returns null when it is missing.
            if (value == null ? attrValue == null : value.equals(attrValue)) {
                return child;
            }
        }
        return null;
    }

    /**
     * 返回所有名为 name 的直接子元素，没有时（包括父节点为 null 时）返回空数组。
     */
    public static Node[] getChildNodes(Node parent, String name) {
        if (parent == null || name == null) {
            return EMPTY;
        }
        List<Node> result = new ArrayList<Node>();
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // getNodeName is the qualified name, so a prefixed element such as "ns:host" does not
            // match "host"; text and comment children are skipped.
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                result.add(child);
            }
        }
        return result.toArray(EMPTY);
    }

    /**
     * 从 start 起逐级查找子元素，任一级不存在时返回 null。
     * start 为文档时，path[0] 是根元素的名称。
     */
    public static Node getNode(Node start, String... path) {
        // With a null or empty path, start itself is returned, even if it is null. For example,
        // getNode(doc, "config", "hosts") steps to the root "config" and then to its first "hosts"
        // child.
        Node node = start;
        if (path != null) {
            for (String name : path) {
                node = getChildNode(node, name);
                if (node == null) {
                    return null;
                }
            }
        }
        return node;
    }

    /**
     * 从 start 起逐级查找子元素，不存在的一级即创建，返回最后一级。
     * start 为文档时，path[0] 是根元素的名称。
     */
    public static Node createNodes(Node start, String... path) {
        if (start == null) {
            return null;
        }
        // getOwnerDocument() is null for a Document node, so the document must be start itself in
        // that case.
        Document document = start.getNodeType() == Node.DOCUMENT_NODE ? (Document) start : start.getOwnerDocument();
        Node node = start;
        if (path != null) {
            for (String name : path) {
                Node child = getChildNode(node, name);
                if (child == null) {
                    // An existing first match is reused, so repeated calls with the same path
                    // return the same node. When start is a document whose root has another name,
                    // appending a second root element throws a DOMException.
                    child = node.appendChild(document.createElement(name));
                }
                node = child;
            }
        }
        return node;
    }

    /**
     * 返回元素的属性值；节点为 null、不是元素或没有该属性时返回 null。
     */
    public static String getAttribute(Node node, String name) {
        return getAttribute(node, name, null);
    }

    /**
     * 返回元素的属性值；节点为 null、不是元素或没有该属性时返回 defaultValue。
     */
    public static String getAttribute(Node node, String name, String defaultValue) {
        // Non-element nodes such as text or the document itself yield defaultValue.
        if (node == null || name == null || node.getNodeType() != Node.ELEMENT_NODE) {
            return defaultValue;
        }
        Element element = (Element) node;
        // Element.getAttribute returns an empty string for a missing attribute, so hasAttribute
        // keeps "missing" distinct from "empty".
        return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
    }

    /**
     * 返回节点去掉首尾空白的文本内容；节点为 null 时返回 null。
     */
    public static String getNodeText(Node node) {
        if (node == null) {
            return null;
        }
        // getTextContent joins the text of all descendants, and it is null for a Document node,
        // hence the check.
        String text = node.getTextContent();
        return text == null ? null : text.trim();
    }

    /**
     * 删除 parent 下所有名为 name 的直接子元素。
     */
    public static void removeChildNodes(Element parent, String name) {
        // The loop works on a snapshot array rather than the live NodeList, so removals do not
        // shift the iteration; a null parent gives an empty array and nothing is removed.
        for (Node child : getChildNodes(parent, name)) {
            parent.removeChild(child);
        }
    }

    /**
     * 以 UTF-8 缩进格式保存文档。
     * <p>
     * 覆盖已有文件前先把它复制为 {@code <文件>.bak}，写完后删除；写入中断时读取方可从 .bak 恢复。
     *
     * @return 保存成功返回 true；文档为 null 时返回 false
     */
    public static boolean saveWithPrettyPrint(Document document, File file) throws IOException, DocumentException {
        if (document == null || file == null) {
            return false;
        }
        // XMLWriter writes dom4j documents, so the W3C tree is converted first.
        org.dom4j.Document dom4jDocument = new DOMReader().read(document);
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding(ENCODING);
        format.setNewLineAfterDeclaration(false);

        File backup = new File(file.getAbsolutePath() + ".bak");
        // Only an existing non-empty file is copied, since an empty one has nothing worth
        // restoring.
        boolean backedUp = file.isFile() && file.length() > 0;
        if (backedUp) {
            // The copy must happen before openOutputStream, which truncates the target.
            FileUtils.copyFile(file, backup);
        }
        // openOutputStream 按需创建上级目录
        try (OutputStream out = FileUtils.openOutputStream(file)) {
            XMLWriter writer = new XMLWriter(out, format);
            writer.write(dom4jDocument);
            writer.flush();
        }
        // Reached only if writing and closing did not throw; on an exception it propagates and the
        // .bak file stays.
        if (backedUp) {
            FileUtils.deleteQuietly(backup);
        }
        return true;
    }

    /**
     * 解析失败由返回值表示；DefaultHandler 不向标准错误输出，致命错误终止解析
     */
    private static Document read(InputSource source) {
        try {
            return newBuilder().parse(source);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            logger.debug("XMLTool.parse: " + (source.getSystemId() == null ? "" : source.getSystemId() + ": ") + e.getMessage(), e);
            return null;
        }
    }

    private static DocumentBuilder newBuilder() throws ParserConfigurationException {
        // A new factory and builder per call means no builder is shared between threads.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // 不解析外部实体，不读取外部 DTD
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // This feature is parser-specific; if the factory rejects it, setFeature throws
        // ParserConfigurationException, which read() turns into null and newDocument() propagates.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(new DefaultHandler());
        return builder;
    }
}
