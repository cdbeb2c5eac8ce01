// Stand-in (stubs/): the shop's server, its media hosts and the Twitter API, for runs on this machine.
package com.ixdevel.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the shop's server, for runs on this machine: the SOAP web service, the media hosts
 * and the Twitter API endpoints that twitter4j calls. The JVM reaches it as its HTTP proxy, so the
 * app's own URLs stay as the code names them. Lists come from a JSON data file (a run may name
 * another); sign-ups, bookings, registrations and tweets are kept in memory.
 */
public class ShopServer implements HttpHandler {
	/** Each SOAP call that stored a record, by method: its parameters. */
	public final Map<String, List<Map<String, String>>> records = new HashMap<String, List<Map<String, String>>>();
	public final List<String> tweets = new ArrayList<String>();

	private static final Map<String, String[]> REQUIRED = new HashMap<String, String[]>();
	static {
		REQUIRED.put("RegisterUser", new String[] { "FirstName", "Mobile", "address", "city", "zipcode", "Email" });
		REQUIRED.put("Signup", new String[] { "FirstName", "Mobile", "Email" });
		REQUIRED.put("InsertOrder", new String[] { "FirstName", "Mobile", "Email", "Date", "Time" });
	}

	private final HttpServer server;
	private JSONObject data;
	private File media;
	private int nextNumber = 1001;
	private final Map<String, String> requestTokens = new HashMap<String, String>();
	private final Map<String, String> verifiers = new HashMap<String, String>();
	private final List<String> accessTokens = new ArrayList<String>();

	public ShopServer(int port, String dataFile) throws Exception {
		load(dataFile);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	/**
	 * Starts a server on a free port and points this JVM at it: HTTP through it as proxy, and
	 * twitter4j's URLs over http.
	 */
	public static ShopServer start(String dataFile) throws Exception {
		ShopServer shop = new ShopServer(0, dataFile);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(shop.server.getAddress().getPort()));
		// Plain http, unlike twitter4j's https defaults, so these calls go through the
		// http.proxyHost proxy to this server.
		System.setProperty("twitter4j.oauth.requestTokenURL", "http://api.twitter.com/oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", "http://api.twitter.com/oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", "http://api.twitter.com/oauth/access_token");
		System.setProperty("twitter4j.restBaseURL", "http://api.twitter.com/1.1/");
		return shop;
	}

	/** Reads the lists from a data file; its images are in the folder media beside it. */
	public synchronized void load(String dataFile) throws Exception {
		File file = new File(dataFile);
		data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		media = new File(file.getParentFile(), "media");
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (ex.getRequestHeaders().containsKey("SOAPAction"))
				soap(ex, body);
			else if (path.startsWith("/oauth/") || path.startsWith("/1.1/"))
				twitter(ex, path, body);
			else {
				File image = new File(media, new File(path).getName());
				if (image.isFile())
					reply(ex, 200, "image/png", Files.readAllBytes(image.toPath()));
				else
					text(ex, 404, "Not found");
			}
		} catch (Exception e) {
			text(ex, 500, String.valueOf(e));
		}
	}

	private void soap(HttpExchange ex, String body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder()
				.parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		Element call = firstElement(firstElement(envelope));
		String method = call.getLocalName();
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				params.put(n.getLocalName(), n.getTextContent());

		String result;
		if (REQUIRED.containsKey(method)) {
			result = null;
			for (String field : REQUIRED.get(method))
				if (result == null && (!params.containsKey(field) || params.get(field).trim().isEmpty()))
					result = "Please provide " + field;
			if (result == null) {
				if (!records.containsKey(method))
					records.put(method, new ArrayList<Map<String, String>>());
				records.get(method).add(params);
				result = method.equals("RegisterUser") ? "Registration Completed" : String.valueOf(nextNumber++);
			}
		} else if (data.has(method)) {
			result = data.get(method).toString();
		} else {
			reply(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode>"
					+ "<faultstring>Unknown method " + method + "</faultstring></soap:Fault>"));
			return;
		}
		reply(ex, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"http://tempuri.org/\"><"
				+ method + "Result>" + escape(result) + "</" + method + "Result></" + method + "Response>"));
	}

	/**
	 * No OAuth signature or consumer key is checked here, while Twitter's API rejects a request
	 * whose signature fails.
	 */
	private void twitter(HttpExchange ex, String path, String body) throws Exception {
		// OAuth values come in the Authorization header and in the form body.
		Map<String, String> oauth = form(body);
		String header = ex.getRequestHeaders().getFirst("Authorization");
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header == null ? "" : header);
		while (m.find())
			oauth.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());

		if (path.equals("/oauth/request_token")) {
			String token = "req" + nextNumber++;
			requestTokens.put(token, oauth.get("oauth_callback"));
			text(ex, 200, "oauth_token=" + token + "&oauth_token_secret=s" + token + "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authorize") && requestTokens.containsKey(query.get("oauth_token"))) {
			// The account holder signs in and allows the app: back to its callback with a verifier.
			String token = query.get("oauth_token");
			// No sign-in page is shown: the redirect to the callback comes at once, where Twitter
			// first serves its authorize page.
			String verifier = "v" + nextNumber++;
			verifiers.put(token, verifier);
			ex.getResponseHeaders().add("Location", requestTokens.get(token) + "?oauth_token=" + token
					+ "&oauth_verifier=" + verifier);
			reply(ex, 302, "text/plain", new byte[0]);
		} else if (path.equals("/oauth/access_token") && oauth.get("oauth_verifier") != null
				&& oauth.get("oauth_verifier").equals(verifiers.remove(oauth.get("oauth_token")))) {
			String token = "acc" + nextNumber++;
			accessTokens.add(token);
			// user_id and screen_name are the same for every sign-in, not the account's own.
			text(ex, 200, "oauth_token=" + token + "&oauth_token_secret=s" + token + "&user_id=1&screen_name=shop");
		} else if (path.equals("/1.1/statuses/update.json") && accessTokens.contains(oauth.get("oauth_token"))) {
			String status = oauth.get("status");
			// A duplicate and an over-long status both get code 187 here; Twitter reports an
			// over-long one as 186.
			if (status == null || status.length() > 140 || tweets.contains(status)) {
				reply(ex, 403, "application/json", "{\"errors\":[{\"code\":187,\"message\":\"Status is a duplicate or too long.\"}]}".getBytes());
			} else {
				tweets.add(status);
				reply(ex, 200, "application/json", new JSONObject().put("id", tweets.size()).put("text", status)
						.toString().getBytes(StandardCharsets.UTF_8));
			}
		} else {
			text(ex, 401, "Invalid or expired token");
		}
	}

	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		if (text != null && !text.isEmpty())
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return values;
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		throw new IllegalArgumentException("Empty SOAP element " + parent.getNodeName());
	}

	private static byte[] envelope(String content) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + content + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void text(HttpExchange ex, int status, String text) throws IOException {
		reply(ex, status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Runs the stub alone: java com.ixdevel.stub.ShopServer [port [data file]]. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String dataFile = args.length > 1 ? args[1] : "stubs/data/shop.json";
		new ShopServer(port, dataFile);
		System.out.println("Shop stub on 127.0.0.1:" + port + ", data " + dataFile
				+ "; use it as the HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
	}
}
