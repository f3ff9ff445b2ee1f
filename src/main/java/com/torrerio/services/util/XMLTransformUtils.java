/*
 * Converts objects to and from DOM elements with XStream and prints DOM nodes as indented XML
 * text. fromNode and toNode both go through xstream(), which keeps one configured XStream for each
 * distinct pair of alias and class arrays in the shared XSTREAMS map, so repeated calls with equal
 * arrays reuse one instance across threads. newXStream sets the aliases, the default
 * implementations and the type permissions that unmarshalling checks. toString works on a deep
 * copy: removeIndentation strips the old whitespace-only text, then the JDK transformer re-indents
 * the copy.
 */
package com.torrerio.services.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.DomReader;
import com.thoughtworks.xstream.io.xml.DomWriter;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 对象与 XML 节点的相互转换（XStream）。
 * <p>
 * aliases[i] 是 classes[i] 的元素名：根元素以对象所属类的别名命名，数组和集合的元素以元素类的别名命名，
 * 未取别名的类以类全名命名。对象的所有非 transient 字段（含私有字段）写为同名子元素，值为 null 的字段不写，
 * 枚举写为文本。读取时忽略类中没有的子元素；根元素的 class 属性只在根元素名不是别名时用来确定类型。
 * 可绑定的类型：传入的类、本产品（com.torrerio）的类型及其子类和实现类、XStream 默认允许的 JDK 基本类型。
 */
public final class XMLTransformUtils {
    private static final String CLASS_ATTRIBUTE = "class";
    private static final String OWN_PACKAGE = "com.torrerio.";
    private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    /**
     * Each key is a two-element list holding the alias array and the class array as lists, or
     * null, so keys compare by content: a new array {"config"} with the same classes finds the
     * XStream built earlier. Entries are only ever added.
     */
    private static final ConcurrentMap<List<Object>, XStream> XSTREAMS = new ConcurrentHashMap<List<Object>, XStream>();

    private XMLTransformUtils() {
    }

    /**
     * 把节点绑定为对象。
     *
     * @param node 元素（或文档，取其根元素）；为 null 时返回 null
     * @param aliases 各类的元素名，与 classes 按位置对应，可比 classes 短
     * @param classes 参与绑定的类，classes[0] 通常是根元素的类
     */
    public static Object fromNode(Node node, String[] aliases, Class<?>... classes) {
        if (node == null) {
            return null;
        }
        // A document is reduced to its root element; a document without a root gives null just
        // below.
        Element element = node.getNodeType() == Node.DOCUMENT_NODE ? ((Document) node).getDocumentElement() : (Element) node;
        if (element == null) {
            return null;
        }
        if (element.hasAttribute(CLASS_ATTRIBUTE) && isAlias(element.getNodeName(), aliases)) {
            // 类型由别名决定；class 属性可能是内部类的规范名（无法加载），不再使用
            element = (Element) element.cloneNode(true);
            element.removeAttribute(CLASS_ATTRIBUTE);
        }
        // Any other element, including one whose class attribute stays, is typed by XStream's own
        // mapping of element names and class attributes.
        return xstream(aliases, classes).unmarshal(new DomReader(element));
    }

    /**
     * 把节点绑定为对象，只有一个别名。
     */
    public static Object fromNode(Node node, String alias, Class<?>... classes) {
        return fromNode(node, new String[] { alias }, classes);
    }

    /**
     * 把对象转换为新文档中的元素（尚未加入其他文档，调用者用 adoptNode 取用）。
     *
     * @param obj 对象；为 null 时返回 null
     * @param aliases 各类的元素名，与 classes 按位置对应
     * @param classes 参与转换的类
     */
    public static Node toNode(Object obj, String[] aliases, Class<?>... classes) {
        if (obj == null) {
            return null;
        }
        Document document;
        try {
            document = XMLTool.newDocument();
        } catch (ParserConfigurationException e) {
            // The checked parser exception is rethrown unchecked, so callers need no throws
            // clause.
            throw new IllegalStateException(e.getMessage(), e);
        }
        // DomWriter appends the marshalled element to the empty document, so the document's root
        // is the object's element, named by its class's alias: with aliases[0] "config" for
        // classes[0], that is <config>.
        xstream(aliases, classes).marshal(obj, new DomWriter(document));
        return document.getDocumentElement();
    }

    /**
     * 把对象转换为新文档中的元素，只有一个别名。
     */
    public static Node toNode(Object obj, String alias, Class<?>... classes) {
        return toNode(obj, new String[] { alias }, classes);
    }

    /**
     * 返回节点的 XML 文本（重新缩进，节点本身不变）。节点为文档时带 UTF-8 的 XML 声明。
     *
     * @return XML 文本；节点为 null 时返回 null
     */
    public static String toString(Node node) {
        if (node == null) {
            return null;
        }
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The transformer never writes a declaration; one is written by hand below, only for
            // documents, so an element prints as a bare fragment.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // The indent width is set through the Apache Xalan property key, which the JDK's
            // built-in transformer reads.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter writer = new StringWriter();
            if (node.getNodeType() == Node.DOCUMENT_NODE) {
                writer.write(XML_DECLARATION);
                writer.write(System.lineSeparator());
            }
            // Working on the copy keeps removeIndentation from deleting text nodes in the caller's
            // tree.
            Node copy = node.cloneNode(true);
            removeIndentation(copy);
            transformer.transform(new DOMSource(copy), new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * 删除元素间仅含空白的文本节点（原有的缩进），使重新缩进后不产生多余空行
     */
    private static void removeIndentation(Node node) {
        boolean hasElement = false;
        // The first pass recurses into every element child, so every nested level is cleaned
        // before this one.
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                hasElement = true;
                removeIndentation(child);
            }
        }
        // A node with text only, such as <b> </b>, keeps its whitespace because that text is its
        // value; in <a>\n  <b> </b>\n</a> the two newline nodes under a go and the space inside b
        // stays.
        if (!hasElement) {
            return;
        }
        Node child = node.getFirstChild();
        while (child != null) {
            // The next sibling is read before removal because a node taken out of the tree no
            // longer has siblings.
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty()) {
                node.removeChild(child);
            }
            child = next;
        }
    }

    /**
     * Walks the type, its interfaces and its superclasses, and is true once any name starts with
     * OWN_PACKAGE, so a class from another package that implements an interface from this one
     * passes. The recursion ends at null, which getSuperclass returns for Object and for
     * interfaces.
     */
    private static boolean isOwnType(Class<?> type) {
        if (type == null) {
            return false;
        }
        if (type.getName().startsWith(OWN_PACKAGE)) {
            return true;
        }
        for (Class<?> itf : type.getInterfaces()) {
            if (isOwnType(itf)) {
                return true;
            }
        }
        return isOwnType(type.getSuperclass());
    }

    private static boolean isAlias(String name, String[] aliases) {
        // A null alias array matches no name.
        return aliases != null && Arrays.asList(aliases).contains(name);
    }

    /**
     * 按别名与类的组合取得（或创建并缓存）配置好的 XStream。
     */
    private static XStream xstream(String[] aliases, Class<?>[] classes) {
        List<Object> key = new ArrayList<Object>();
        key.add(aliases == null ? null : Arrays.asList(aliases));
        key.add(classes == null ? null : Arrays.asList(classes));
        // computeIfAbsent on the concurrent map builds at most one XStream per key, even when
        // threads ask for the same key at once.
        return XSTREAMS.computeIfAbsent(key, k -> newXStream(aliases, classes));
    }

    private static XStream newXStream(String[] aliases, Class<?>[] classes) {
        XStream xstream = new XStream(new DomDriver("UTF-8"));
        // When set, the context class loader resolves the classes named in class attributes, so
        // types visible to the calling thread can be bound.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null) {
            xstream.setClassLoader(loader);
        }
        // Child elements with no matching field are skipped instead of failing the read.
        xstream.ignoreUnknownElements();
        // 允许本产品的类型及其子类（如配置中 class 属性指定的插件实现），其余类型只允许 XStream 默认的 JDK 基本类型
        xstream.addPermission(XMLTransformUtils::isOwnType);
        if (classes != null) {
            List<Class<?>> types = new ArrayList<Class<?>>();
            // A null class is skipped, and a class without an alias at its index is only allowed,
            // not renamed: aliases {"a"} with classes {A, B} aliases A and only allows B.
            for (int i = 0; i < classes.length; i++) {
                if (classes[i] == null) {
                    continue;
                }
                types.add(classes[i]);
                if (aliases != null && i < aliases.length && aliases[i] != null) {
                    xstream.alias(aliases[i], classes[i]);
                    // Interfaces are left out of this step, and so is any class whose mapped name
                    // already equals its alias.
                    if (!classes[i].isInterface() && !aliases[i].equals(xstream.getMapper().serializedClass(classes[i]))) {
                        // 集合的默认实现类（如 HashMap）先被映射为接口的名字（map），登记为自身的默认实现后别名才生效
                        xstream.addDefaultImplementation(classes[i], classes[i]);
                    }
                }
            }
            // These classes are allowed in addition to the types isOwnType admits.
            xstream.allowTypes(types.toArray(new Class[types.size()]));
        }
        return xstream;
    }
}
