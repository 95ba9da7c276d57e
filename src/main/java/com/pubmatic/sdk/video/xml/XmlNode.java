package com.pubmatic.sdk.video.xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlNode {

    private static final String TAG = "POBNodeBuilder";

    @Nullable
    private Node node;

    /**
     * A null node is accepted; getName and getText then return null.
     */
    public XmlNode(@Nullable Node node) {
        this.node = node;
    }

    /**
     * Returns the list of nodes which matches to the provided expression.
     */
    @Nullable
    private NodeList selectNodes(@NonNull String expression) {
        NodeList nodeList = null;
        // A fresh XPath is built on each call, so no XPath instance is shared between threads.
        XPath xPath = XPathFactory.newInstance().newXPath();
        try {
            XPathExpression pathExpr = xPath.compile(expression);
            nodeList = (NodeList) pathExpr.evaluate(node, XPathConstants.NODESET);
        } catch (Exception e) {
            // Any compile or evaluation failure is logged and gives null, not an empty list.
            POBLog.error(TAG, e.getMessage());
        }
        return nodeList;
    }

    /**
     * @return - text value of current node.
     */
    @Nullable
    public String getText() {
        // Empty text gives null, but whitespace-only text trims to an empty string, e.g. "  "
        // becomes "".
        return node == null || node.getTextContent().isEmpty() ? null : node.getTextContent().trim();
    }

    /**
     * @return - name of current node.
     */
    @Nullable
    public String getName() {
        return node != null ? node.getNodeName() : null;
    }

    /**
     * Creates a child by the provided xml name and builds it using provided class type.
     *
     * @param nodeName : Name of child to build.
     * @param classType : Class type of child to use for build.
     * @return - an instance of the provided class type.
     */
    @Nullable
    public <T extends XmlParsable> T getChild(@NonNull String nodeName, @NonNull Class<T> classType) {
        T instance = null;
        Node selectedNode = selectNode(nodeName);
        if (selectedNode != null) {
            try {
                // The class needs an accessible no-argument constructor. Any failure in
                // construction or parse is logged and gives null.
                T newInstance = classType.newInstance();
                newInstance.parse(new XmlNode(selectedNode));
                instance = newInstance;
            } catch (Exception e) {
                POBLog.error(TAG, e.getMessage());
            }
        }
        return instance;
    }

    /**
     * @return - value of provided attribute.
     */
    @Nullable
    public String getAttribute(@NonNull String attributeName) {
        String attributeValue = null;
        // Attributes are read through XPath, e.g. getAttribute("id") selects "@id" relative to
        // this node.
        Node attribute = selectNode("@" + attributeName);
        if (attribute != null) {
            attributeValue = attribute.getTextContent().trim();
        }
        return attributeValue;
    }

    /**
     * Returns the list of nodes by finding the provided expression.
     *
     * @param nodeName : Name of node to find.
     * @param classType : Class to be used to build each found node.
     */
    @Nullable
    public <T extends XmlParsable> List<T> getChildren(@NonNull String nodeName, @NonNull Class<T> classType) {
        List<T> nodeList = null;
        NodeList children = selectNodes(nodeName);
        if (children != null) {
            // No matches give an empty list. Null means the expression itself failed.
            nodeList = new ArrayList<>();
            for (int i = 0; i < children.getLength(); i++) {
                Node selectedNode = children.item(i);
                if (selectedNode != null) {
                    try {
                        T newInstance = classType.newInstance();
                        newInstance.parse(new XmlNode(selectedNode));
                        nodeList.add(newInstance);
                    } catch (Exception e) {
                        POBLog.error(TAG, e.getMessage());
                        // One failing child discards the whole list, including children already
                        // built.
                        return null;
                    }
                }
            }
        }
        return nodeList;
    }

    @Nullable
    public Node selectNode(@NonNull String expression) {
        Node targetNode = null;
        XPath xPath = XPathFactory.newInstance().newXPath();
        try {
            XPathExpression pathExpr = xPath.compile(expression);
            // Only the first matching node in document order is returned.
            targetNode = (Node) pathExpr.evaluate(node, XPathConstants.NODE);
        } catch (Exception e) {
            POBLog.error(TAG, e.getMessage());
        }
        return targetNode;
    }

    @Nullable
    public String getChildText(@NonNull String expression) {
        String childData = null;
        Node selectedNode = selectNode(expression);
        if (selectedNode != null) {
            // Text covers all descendant text, trimmed. A missing node gives null, while an empty
            // one gives an empty string.
            childData = selectedNode.getTextContent().trim();
        }
        return childData;
    }

    @Nullable
    public List<String> getChildTexts(@NonNull String expression) {
        List<String> dataList = null;
        NodeList children = selectNodes(expression);
        if (children != null) {
            dataList = new ArrayList<>();
            // Iterate all the child nodes
            for (int i = 0; i < children.getLength(); i++) {
                Node selectedNode = children.item(i);
                if (selectedNode != null) {
                    dataList.add(selectedNode.getTextContent().trim());
                }
            }
        }
        return dataList;
    }
}
