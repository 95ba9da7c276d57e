/*
 * Reads an XML string into a DOM, takes its root element, and fills a new instance of the
 * requested class from it. Any failure while parsing, creating the instance or filling it is
 * logged, and null is returned instead of being thrown.
 */
package com.pubmatic.sdk.video.xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlParser {

    private static final String TAG = "POBXMLParser";

    @Nullable
    public static <T extends XmlParsable> T parse(@NonNull String content, @NonNull Class<T> classType) {
        T instance = null;
        try {
            Node rootNode = parseDocument(content);
            // newInstance needs an accessible no-argument constructor, and failing here also ends
            // in null.
            T newInstance = classType.newInstance();
            newInstance.parse(new XmlNode(rootNode));
            instance = newInstance;
        } catch (Exception e) {
            POBLog.error(TAG, e.getMessage());
        }
        return instance;
    }

    @NonNull
    protected static Node parseDocument(@NonNull String content) throws IOException, ParserConfigurationException, SAXException {
        // create InputSource to prepare document
        InputSource inputSource = new InputSource(new StringReader(content));
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // setFeature throws when the parser does not recognise a feature, so that case is caught
        // and parsing still goes ahead without it.
        try {
            // Keep external entities out of the parsed content where the parser allows it
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // Feature not supported by this parser
        }
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        // Malformed content throws SAXException here, which reaches parse and is logged there.
        Document doc = documentBuilder.parse(inputSource);
        // Take the root element
        Element rootNode = doc.getDocumentElement();
        // Normalizing merges adjacent text nodes and drops empty ones across the subtree, so a
        // node's text content reads as one run.
        rootNode.normalize();
        return rootNode;
    }
}
