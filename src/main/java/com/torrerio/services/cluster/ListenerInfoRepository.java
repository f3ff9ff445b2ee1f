/*
 * Keeps listener records in an XML file, one listener element per record under a listeners
 * element. Each public method parses the file at the constructor's path again, so nothing parsed
 * is kept between calls. add and remove edit the parsed document and then rewrite the whole file
 * through save. parseListener turns one element into a ListenerInfo and serves both getListeners
 * and the name lookup in remove. update is a remove followed by an add.
 */
package com.torrerio.services.cluster;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;

import com.torrerio.services.cluster.resource.ClusterAPIResource;
import com.torrerio.services.components.commontypes.ListenerInfo;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.XMLTool;
import com.torrerio.services.util.XMLTransformUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.output.FileWriterWithEncoding;
import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ListenerInfoRepository {
    private String path = null;
    private ResourceManager resourceManager = new ResourceManager("resource/clusterapi");
    private IMessageConveyor messageConveyor = new MessageConveyor(Locale.getDefault());
    private LocLoggerFactory loggerFactory = new LocLoggerFactory(this.messageConveyor);
    LocLogger logger = this.loggerFactory.getLocLogger(this.getClass());

    /**
     * The path is only stored here; the file is first read by the methods below.
     */
    public ListenerInfoRepository(String file) {
        this.path = file;
    }

    /**
     * Collects listener elements at any depth, in document order. When XMLTool.parse returns null,
     * the result is an empty list rather than an error.
     */
    public List<ListenerInfo> getListeners() {
        List<ListenerInfo> list = new ArrayList();
        Document d = XMLTool.parse(new File(this.path));
        if (d != null) {
            NodeList nodes = d.getElementsByTagName("listener");
            if (nodes.getLength() > 0)
                for (int i = 0; i < nodes.getLength(); i++) {
                    list.add(parseListener(nodes.item(i)));
                }
        }
        return list;
    }

    /**
     * adoptNode moves the converted element into the parsed document, because DOM refuses to
     * append a node owned by another document; it becomes the last child of the first listeners
     * element. Names are not checked for duplicates, so adding the same record twice stores it
     * twice.
     */
    public boolean add(ListenerInfo listener) {
        Document document = XMLTool.parse(new File(this.path));
        Node listeners = document.getElementsByTagName("listeners").item(0);
        Node newlistener = XMLTransformUtils.toNode(listener, new String[]{"listener"}, new Class[]{listener.getClass()});
        XMLTransformUtils.toString(newlistener);
        listeners.appendChild(document.adoptNode(newlistener));
        return save(document);
    }

    /**
     * Returns true only if both steps succeed. remove also returns true when no listener has that
     * name, so updating an unknown name just adds the record; if save fails inside add, the old
     * record has already been removed from the file.
     */
    public boolean update(String name, ListenerInfo listener) {
        boolean bRet = remove(name);
        if (bRet) {
            bRet = add(listener);
        }
        return bRet;
    }

    /**
     * A null or empty name is rejected before the file is read. When nothing matches, the result
     * is true and the file is not rewritten; otherwise the result is that of save.
     */
    public boolean remove(String name) {
        if(name == null || name.length() == 0){
            throw new IllegalArgumentException(resourceManager.getMessage(ClusterAPIResource.LISTENERINFOREPOSITORYREMOVEARGUMENTNAMENULL));
        }
        boolean flag = true;
        Document document = XMLTool.parse(new File(this.path));
        Node listenersnode = document.getElementsByTagName("listeners").item(0);
        NodeList listenernodes = document.getElementsByTagName("listener");
        if (listenernodes.getLength() > 0) {
            // Only the first listener whose name child equals name is removed. Returning right
            // after the removal also keeps the live NodeList from shifting under the loop index.
            for (int i = 0; i < listenernodes.getLength(); i++) {
                Node listenernode = listenernodes.item(i);
                ListenerInfo listener = parseListener(listenernode);
                if (name.equals(listener.name)) {
                    listenersnode.removeChild(listenernode);
                    flag = save(document);
                    return flag;
                }
            }
        }
        return flag;
    }

    /**
     * Overwrites the file with the serialized document in UTF-8. A write failure is logged and
     * gives false; a failure while closing is only logged and does not change the result.
     */
    private boolean save(Document document) {
        boolean flag = true;
        FileWriterWithEncoding out = null;
        try {
            File file = new File(this.path);
            out = new FileWriterWithEncoding(file, "utf-8");
            out.write(XMLTransformUtils.toString(document));
        } catch (IOException exp) {
            String logMsg = resourceManager.getMessage(ClusterAPIResource.LISTENERINFOREPOSITORYSAVEFAIL,this.path, exp.getMessage());
            this.logger.warn(logMsg, exp.getCause());
            flag = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    String logMsg = resourceManager.getMessage(ClusterAPIResource.LISTENERINFOREPOSITORYSAVECLOSESTREAMERROR ,e.getMessage());
                    this.logger.warn(logMsg, e.getCause());
                }
            }
        }
        return flag;
    }

    /**
     * Reads only the direct children of item, matched by element name; text and whitespace nodes
     * match no branch. A repeated child overwrites the earlier value, and an absent child leaves
     * the field as the new ListenerInfo had it. A null node gives null.
     */
    private ListenerInfo parseListener(Node item) {
        ListenerInfo inst = null;
        if (item != null) {
            inst = new ListenerInfo();
            NodeList nodes = item.getChildNodes();
            if (nodes != null && nodes.getLength() > 0) {
                for (int i = 0; i < nodes.getLength(); i++) {
                    Node childnode = nodes.item(i);
                    if ("addition".equals(childnode.getNodeName())) {
                        inst.addition = XMLTool.getNodeText(childnode);
                    } else if ("address".equals(childnode.getNodeName())) {
                        inst.address = XMLTool.getNodeText(childnode);
                    } else if ("type".equals(childnode.getNodeName())) {
                        inst.type = XMLTool.getNodeText(childnode);
                    } else if ("username".equals(childnode.getNodeName())) {
                        inst.username = XMLTool.getNodeText(childnode);
                    } else if ("password".equals(childnode.getNodeName())) {
                        inst.password = XMLTool.getNodeText(childnode);
                    } else if ("load".equals(childnode.getNodeName())) {
                        // For load, rank, period and weight, empty or missing text leaves the
                        // field unset, while non-numeric text throws NumberFormatException out to
                        // the caller.
                        String strLong = XMLTool.getNodeText(childnode);
                        if (strLong != null && strLong.length() > 0) {
                            inst.load = Long.parseLong(strLong);
                        }
                    } else if ("rank".equals(childnode.getNodeName())) {
                        String strLong = XMLTool.getNodeText(childnode);
                        if (strLong != null && strLong.length() > 0) {
                            inst.rank = Long.parseLong(strLong);
                        }
                    } else if ("weight".equals(childnode.getNodeName())) {
                        String strDouble = XMLTool.getNodeText(childnode);
                        if (strDouble != null && strDouble.length() > 0) {
                            inst.weight = Double.parseDouble(strDouble);
                        }
                    } else if ("name".equals(childnode.getNodeName())) {
                        inst.name = XMLTool.getNodeText(childnode);
                    } else if ("protocol".equals(childnode.getNodeName())) {
                        inst.protocol = XMLTool.getNodeText(childnode);
                    } else if ("period".equals(childnode.getNodeName())) {
                        String strLong = XMLTool.getNodeText(childnode);
                        if (strLong != null && strLong.length() > 0) {
                            inst.period = Long.parseLong(strLong);
                        }
                    } else if ("enabled".equals(childnode.getNodeName())) {
                        // Only text equal to true in any case, such as TRUE, sets enabled;
                        // anything else, including null text, sets it to false.
                        String strBool = XMLTool.getNodeText(childnode);
                        inst.enabled = "true".equalsIgnoreCase(strBool);
                    }
                }
            }
        }
        return inst;
    }
}
