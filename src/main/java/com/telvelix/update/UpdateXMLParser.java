/*
 * Parses update.xml into an Information, either from a local file or from a URL through
 * UpdateService.open. It returns null when any of the three fields is missing.
 */
package com.telvelix.update;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads update.xml:
 * {@code <update><appName>..</appName><pkgrel>101</pkgrel><filename>..zip</filename></update>}.
 */
public class UpdateXMLParser {

	/**
	 * The release described at this path or URL, or null when the document lacks a field.
	 */
	public static Information parse(String location, Modes mode) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// A document that contains a DOCTYPE fails to parse and throws.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
		Element root;
		if (mode == Modes.FILE) {
			root = factory.newDocumentBuilder().parse(new File(location)).getDocumentElement();
		}
		else {
			try (InputStream in = UpdateService.open(location)) {
				root = factory.newDocumentBuilder().parse(in).getDocumentElement();
			}
		}
		String appName = text(root, "appName"); //$NON-NLS-1$
		String pkgrel = text(root, "pkgrel"); //$NON-NLS-1$
		String filename = text(root, "filename"); //$NON-NLS-1$
		if (appName == null || pkgrel == null || filename == null) {
			return null;
		}
		// pkgrel must be a whole number after trimming. "101" gives 101, while "1.0.1" throws
		// NumberFormatException to the caller.
		return new Information(appName, Integer.parseInt(pkgrel), filename);
	}

	private static String text(Element root, String name) {
		// Takes the first element of that name at any depth below the root, and trims its text. An
		// element that is present but empty is not null, so it passes the check above.
		return root.getElementsByTagName(name).getLength() == 0 ? null : root.getElementsByTagName(name).item(0).getTextContent().trim();
	}
}
