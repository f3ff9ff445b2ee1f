/*
 * Loads a KML style configuration file once into a DOM document and reads from it. listAll turns
 * each top-level Style element into a Style object and attaches the dataset names that the
 * relations section maps to its id, using the map that getRelations builds.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.cal10n.LocLogger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class KMLStyleReader {
	private static ResourceManager resources = new ResourceManager("com.torrerio.server.impl.ServiceBeanBuilder");
	private static LocLogger logger = LogUtil.getLocLogger(KMLStyleReader.class, resources);
	private Document document;
	/**
	 * The file is parsed eagerly; a null path or a file that XMLTool cannot parse makes
	 * construction fail with IllegalArgumentException.
	 */
	public KMLStyleReader(String path) {
		if (path == null)
			throw new IllegalArgumentException("argument path null");
		document = XMLTool.parseFile(path);
		if (document == null) {
			throw new IllegalArgumentException("kml style config does not valid");
		}
	}

	public List<Style> listAll() {
		Map<String, List<String>> relations = getRelations();
		List<Style> result = new ArrayList<Style>();
		// Any exception during conversion ends the loop; it is logged and the styles converted so
		// far are returned.
		try {
			Node[] styleNodes = XMLTool.getChildNodes(document.getDocumentElement(), "Style");
			for (Node data : styleNodes) {
				Style style = (Style) XMLTransformUtils.fromNode(data, new String[] { "Style", "LineStyle", "PolyStyle", "IconStyle" }, new Class[] { Style.class, LineStyle.class, PolyStyle.class, IconStyle.class });
				List<String> kmlRelations = relations.get(style.getId());
				if (kmlRelations != null) {
					style.relatedDatasets = kmlRelations.toArray(new String[kmlRelations.size()]);
				}
				result.add(style);
			}
		} catch (Exception e) {
			logger.warn(e.getMessage(), e.getCause());
		}
		return result;
	}

	public Map<String, List<String>> getRelations() {
		Map<String, List<String>> relations = new HashMap<String, List<String>>();
		Node relationsNode = XMLTool.getChildNode(document.getDocumentElement(), "relations");
		Node[] relationNodes = XMLTool.getChildNodes(relationsNode, "relation");
		// Each relation contributes one entry keyed by its id text, a relation without datasets
		// maps to an empty list, and a repeated id keeps the last one read; for example, id s1
		// with datasets d1 and d2 gives s1 -> [d1, d2].
		for (Node relationNode : relationNodes) {
			String id = XMLTool.getChildNode(relationNode, "id").getTextContent();
			Node[] datasetNodes = XMLTool.getChildNodes(relationNode, "dataset");
			List<String> kmlRelations = new ArrayList<String>();
			if (datasetNodes != null && datasetNodes.length > 0) {
				for (Node datasetNode : datasetNodes) {
					kmlRelations.add(datasetNode.getTextContent());
				}
			}
			relations.put(id, kmlRelations);
		}
		return relations;
	}
}
