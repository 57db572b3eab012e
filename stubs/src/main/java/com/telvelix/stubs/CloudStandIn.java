package com.telvelix.stubs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONObject;
import org.json.XML;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stands in for the cloud server of cloud sync (the /service/ paths under web.service.url). It
 * registers stores and logs them in (POST store/register and store/login, answering the
 * PosResponse JSON); takes the account's user and password of the other paths from their Basic
 * Authorization header; keeps every entity uploaded to a <pattern>/save path in a folder of its own
 * (<folder>/<store id>/<element>/<id>.xml, the file time being when it came) and answers the
 * download paths with the entities of that kind that came after the lastUpdateTime asked for, as
 * the XML list that the Jersey client reads. Accounts are kept in <folder>/accounts.properties.
 */
public class CloudStandIn implements HttpHandler {
	/** Download paths that do not name their element (the rest do, in any case). */
	private static final Map<String, String> ELEMENTS = new HashMap<>();
	static {
		String[] pairs = { "allcashdrawer", "cashdrawer", "courses", "course", "shopfloors", "shopfloor", "shoptables", "shoptable", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
				"bookinginfos", "bookinginfo", "inventorystockunits", "inventorystockunit", "inventoryclosingblance", "inventoryclosingbalance", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				"inventoryvendoritem", "inventoryvendoritems", "imageresources", "imageresource", "menuiteminvstatus", "menuiteminventorystatus" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		for (int i = 0; i < pairs.length; i += 2) {
			ELEMENTS.put(pairs[i], pairs[i + 1]);
		}
	}

	private final File folder;
	private final File accountsFile;

	public CloudStandIn(File folder) {
		this.folder = folder;
		this.accountsFile = new File(folder, "accounts.properties"); //$NON-NLS-1$
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring("/service/".length()); //$NON-NLS-1$
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
			String authorization = exchange.getRequestHeaders().getFirst("Authorization"); //$NON-NLS-1$
			String[] userPassword = authorization != null && authorization.startsWith("Basic ") ? new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2) : new String[] { "" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			query.put("user_email", userPassword[0]); //$NON-NLS-1$
			query.put("password", userPassword.length > 1 ? userPassword[1] : ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (path.equals("store/register")) { //$NON-NLS-1$
				register(exchange, parse(body));
			}
			else if (path.equals("store/login")) { //$NON-NLS-1$
				Map<String, String> form = parse(body);
				String storeId = storeId(form);
				reply(exchange, storeId == null ? response(HttpURLConnection.HTTP_UNAUTHORIZED, "Wrong user or password.", null) : response(HttpURLConnection.HTTP_OK, "Logged in.", storeId)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			else if (storeId(query) == null) {
				StubServer.send(exchange, HttpURLConnection.HTTP_UNAUTHORIZED, "wrong user or password"); //$NON-NLS-1$
			}
			else if (path.endsWith("/save")) { //$NON-NLS-1$
				save(new File(folder, storeId(query)), exchange.getRequestHeaders().getFirst("Content-Type"), body); //$NON-NLS-1$
				StubServer.send(exchange, HttpURLConnection.HTTP_OK, ""); //$NON-NLS-1$
			}
			else {
				String lastUpdateTime = query.get("lastUpdateTime"); //$NON-NLS-1$
				list(exchange, new File(folder, storeId(query)), path.toLowerCase(), lastUpdateTime == null ? 0 : Long.parseLong(lastUpdateTime));
			}
		} catch (Exception e) {
			e.printStackTrace();
			StubServer.send(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, String.valueOf(e));
		}
	}

	private synchronized void register(HttpExchange exchange, Map<String, String> form) throws IOException {
		Properties accounts = accounts();
		String user = form.get("user_email"); //$NON-NLS-1$
		if (user == null || user.isEmpty() || accounts.containsKey(user + ".password")) { //$NON-NLS-1$
			reply(exchange, response(HttpURLConnection.HTTP_CONFLICT, "This user is taken.", null)); //$NON-NLS-1$
			return;
		}
		String storeId = UUID.randomUUID().toString();
		accounts.setProperty(user + ".password", String.valueOf(form.get("password"))); //$NON-NLS-1$ //$NON-NLS-2$
		accounts.setProperty(user + ".storeId", storeId); //$NON-NLS-1$
		accounts.setProperty(user + ".storeName", String.valueOf(form.get("store_name"))); //$NON-NLS-1$ //$NON-NLS-2$
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(accountsFile)) {
			accounts.store(out, null);
		}
		reply(exchange, response(HttpURLConnection.HTTP_OK, "Registered.", storeId)); //$NON-NLS-1$
	}

	/**
	 * The store of the user whose password this is, or null.
	 */
	private synchronized String storeId(Map<String, String> params) throws IOException {
		Properties accounts = accounts();
		String user = params.get("user_email"); //$NON-NLS-1$
		String password = accounts.getProperty(user + ".password"); //$NON-NLS-1$
		return password != null && password.equals(params.get("password")) ? accounts.getProperty(user + ".storeId") : null; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private Properties accounts() throws IOException {
		Properties accounts = new Properties();
		if (accountsFile.isFile()) {
			try (FileInputStream in = new FileInputStream(accountsFile)) {
				accounts.load(in);
			}
		}
		return accounts;
	}

	private static String response(int code, String msg, String storeId) {
		return new JSONObject().put("responseCode", code).put("msg", msg).put("storeId", storeId).toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static void reply(HttpExchange exchange, String json) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
		StubServer.send(exchange, HttpURLConnection.HTTP_OK, json);
	}

	/**
	 * Keeps each element of the uploaded list by its id, under its element name. A JSON body is
	 * the JAXB list in mapped notation: {"element":{...}} or {"element":[...]}, or null.
	 */
	private synchronized void save(File storeFolder, String contentType, String body) throws Exception {
		if (contentType != null && contentType.startsWith("application/json")) { //$NON-NLS-1$
			body = "null".equals(body.trim()) ? "<list/>" : "<list>" + XML.toString(new JSONObject(body)) + "</list>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		Element list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); //$NON-NLS-1$
		for (Node node = list.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				Element element = (Element) node;
				String id = childText(element, "id"); //$NON-NLS-1$
				File kind = new File(storeFolder, element.getTagName().toLowerCase());
				kind.mkdirs();
				StringWriter xml = new StringWriter();
				transformer.transform(new DOMSource(element), new StreamResult(xml));
				Files.write(new File(kind, (id == null ? UUID.randomUUID().toString() : id) + ".xml").toPath(), xml.toString().getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
			}
		}
	}

	private static String childText(Element element, String name) {
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && ((Element) node).getTagName().equals(name)) {
				return node.getTextContent();
			}
		}
		return null;
	}

	private synchronized void list(HttpExchange exchange, File storeFolder, String path, long after) throws IOException {
		File kind = new File(storeFolder, ELEMENTS.getOrDefault(path, path));
		StringBuilder xml = new StringBuilder("<list>"); //$NON-NLS-1$
		File[] files = kind.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.lastModified() > after) {
					xml.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				}
			}
		}
		exchange.getResponseHeaders().set("Content-Type", "application/xml"); //$NON-NLS-1$ //$NON-NLS-2$
		StubServer.send(exchange, HttpURLConnection.HTTP_OK, xml.append("</list>").toString()); //$NON-NLS-1$
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> params = new HashMap<>();
		if (form != null) {
			for (String pair : form.split("&")) { //$NON-NLS-1$
				int equals = pair.indexOf('=');
				if (equals > 0) {
					params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}
}
