/*
 * Edits the KML style file that KMLStyleReader reads: it keeps a parsed copy, changes Style
 * elements and relation entries in that DOM and writes the whole document back after every change.
 * Only styles whose isCustomize is true are added, replaced or deleted, while relations can change
 * for any style id.
 */
package com.torrerio.server.config.impl;

import com.torrerio.services.ogc.kml.IconStyle;
import com.torrerio.services.ogc.kml.LineStyle;
import com.torrerio.services.ogc.kml.PolyStyle;
import com.torrerio.services.ogc.kml.Style;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.XMLTool;
import com.torrerio.services.util.XMLTransformUtils;

import java.io.IOException;
import java.util.List;

import org.apache.commons.io.output.FileWriterWithEncoding;
import org.slf4j.cal10n.LocLogger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class KMLStyleWriter {
	private static ResourceManager resources = new ResourceManager("com.torrerio.server.impl.ServiceBeanBuilder");
	private static LocLogger logger = LogUtil.getLocLogger(KMLStyleWriter.class, resources);
	private String path = null;
	private Document document = null;

	public KMLStyleWriter(String path) {
		if (path == null) {
			throw new IllegalArgumentException("argument path null");
		}
		this.path = path;
		document = XMLTool.parseFile(path);
		if (document == null) {
			throw new IllegalArgumentException("kml style config does not valid");
		}
	}

	/**
	 * 新增style
	 * 
	 * @param style
	 */
	public void addStyle(Style style) {
		if ((style == null) || (style.getId() == null)) {
			return;
		}
		if (style.isCustomize()) {
			// remove 会连同数据集关系一起删除，替换 style 后把原有的关系加回
			List<String> relations = new KMLStyleReader(path).getRelations().get(style.getId());
			remove(style);
			Node node = XMLTransformUtils.toNode(style, new String[] { "Style", "LineStyle", "PolyStyle", "IconStyle" }, new Class[] { Style.class, LineStyle.class, PolyStyle.class, IconStyle.class });
			XMLTransformUtils.toString(node);
			// The result of toNode may belong to another document, so it is adopted first; the
			// replacement lands after the root's existing children.
			node = document.adoptNode(node);
			document.getDocumentElement().appendChild(node);
			save();
			addRelation(style.getId(), relations);
		}
	}

	public void addRelation(String styleName, List<String> relations) {
		// /relations/relation/dataset
		// /relations/relation/id
		if (styleName == null || styleName.length() <= 0 || relations == null || relations.size() <= 0) {
			save();
			return;
		}

		// /relations
		Node root = document.getDocumentElement();
		Node relationsNode = XMLTool.getChildNode(root, "relations");
		if (relationsNode == null) {
			relationsNode = document.createElement("relations");
			root.appendChild(relationsNode);
		}
		// /relations/relation
		Node relationNode = document.createElement("relation");
		// /relations/relation/dataset
		for (String dataset : relations) {
			Node datasetNode = document.createElement("dataset");
			datasetNode.setTextContent(dataset);
			relationNode.appendChild(datasetNode);
		}
		// /relations/relation/id
		Node idNode = document.createElement("id");
		idNode.setTextContent(styleName);
		relationNode.appendChild(idNode);
		relationsNode.appendChild(relationNode);
		save();
	}
	public void updateRelation(String styleName, List<String> relations) {
		removeRelation(styleName);
		addRelation(styleName, relations);
	}

	/**
	 * 移除style与Relation的关系映射
	 * 
	 * @param styleName
	 */
	public void removeRelation(String styleName) {
		// /relations/relation/dataset
		// /relations/relation/id
		if (styleName == null || styleName.length() <= 0) {
			save();
			return;
		}
		// /relations
		Node root = document.getDocumentElement();
		Node relationsNode = XMLTool.getChildNode(root, "relations");
		Node[] relationNodes = XMLTool.getChildNodes(relationsNode, "relation");
		// Only the first relation with a matching id is removed.
		for (Node relationNode : relationNodes) {
			// /relations/relation/id
			String id = XMLTool.getChildNode(relationNode, "id").getTextContent();
			if (id.equals(styleName)) {
				relationsNode.removeChild(relationNode);
				break;
			}
		}
		save();
	}

	/**
	 * 移除一个Style
	 * 
	 * @param style
	 */
	public void remove(Style style) {
		if ((style == null) || (style.getId() == null)) {
			return;
		}
		if (style.isCustomize()) {
			Node root = document.getDocumentElement();
			NodeList styleNodes = root.getChildNodes();
			boolean result = false;
			// Only direct Style children of the root are compared by their id child text; the
			// first match is removed, and the file is saved only if one was.
			for (int i = 0; i < styleNodes.getLength(); i++) {
				Node node = styleNodes.item(i);
				if ((node.getNodeType() == Node.ELEMENT_NODE) && (node.getNodeName().equals("Style"))) {
					String id = XMLTool.getChildNode(node, "id").getTextContent();
					if (style.getId().equals(id)) {
						root.removeChild(node);
						result = true;
						break;
					}
				}
			}
			if (result) {
				save();
			}
		}
		// The relation is removed for any style with an id, custom or not, and that call saves the
		// file.
		removeRelation(style.getId());
	}

	/**
	 * 修改一个Style
	 * 
	 * @param style
	 */
	public void update(Style style) {
		// Non-custom styles are left as they are; for custom ones addStyle removes the old element
		// and appends the new one.
		if (style.isCustomize()) {
			addStyle(style);
		}
	}

	/**
	 * 将修改保存到配置文件中
	 */
	private void save() {
		FileWriterWithEncoding writer = null;
		try {
			// The whole document overwrites the file in UTF-8; write and close errors are only
			// logged, so callers see no failure.
			writer = new FileWriterWithEncoding(path, "utf-8");
			writer.write(normalizeLineBreaks(XMLTransformUtils.toString(document)));
		} catch (IOException e) {
			logger.warn(e.getMessage(), e.getCause());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					logger.warn(resources.getMessage("fail on closing config file stream ,and cause is "), e.getCause());
				}
			}
		}
	}

	/**
	 * 把多行换成一行
	 * 
	 * @param str
	 * @return
	 */
	private String normalizeLineBreaks(String str) {
		// Example: "a\r\n  \n\nb" becomes "a\r\nb": a line break followed by whitespace-only lines
		// collapses to one CRLF, while a lone break stays as it is.
		return str.replaceAll("(\r?\n(\\s*\r?\n)+)", "\r\n");
	}

}
