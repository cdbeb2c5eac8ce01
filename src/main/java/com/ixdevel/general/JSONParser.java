/*
 * Calls the shop's SOAP 1.1 web service and returns the text of the method's result element.
 */
package com.ixdevel.general;

import android.text.TextUtils;
import android.util.Xml;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;

/**
 * Calls the shop's SOAP 1.1 web service and returns the text of the method's result element.
 */
public class JSONParser {
	static final String SERVICE_URL = "http://www.catalog.example/WebService/Service.asmx";

	public JSONArray getJsonArray(String methodName, String soapAction,
			HashMap<String, String> parameters) throws Exception {
		// The result element's text must itself be a JSON array; anything else makes JSONArray
		// throw.
		return new JSONArray(getStringObject(methodName, soapAction, parameters));
	}

	public String getStringObject(String methodName, String soapAction,
			HashMap<String, String> parameters) throws Exception {
		StringBuilder body = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
						+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><")
				.append(methodName).append(" xmlns=\"http://tempuri.org/\">");
		// Values are HTML-encoded so that characters such as & and < in user input keep the XML
		// well formed. Element order follows HashMap iteration, not insertion order.
		for (Map.Entry<String, String> param : parameters.entrySet()) {
			body.append('<').append(param.getKey()).append('>')
					.append(TextUtils.htmlEncode(param.getValue()))
					.append("</").append(param.getKey()).append('>');
		}
		body.append("</").append(methodName).append("></soap:Body></soap:Envelope>");

		HttpURLConnection con = (HttpURLConnection) new URL(SERVICE_URL)
				.openConnection();
		try {
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The SOAP 1.1 SOAPAction header value is sent in double quotes.
			con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream out = con.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			// HttpURLConnection throws here for an HTTP error status such as 500, so a SOAP fault
			// reaches the caller as an exception.
			InputStream in = con.getInputStream();
			XmlPullParser parser = Xml.newPullParser();
			// With namespace processing on, getName gives the local name without a prefix, so for
			// "GetDealsList" the loop matches a GetDealsListResult element.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(in, "UTF-8");
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG
						&& parser.getName().equals(methodName + "Result"))
					return parser.nextText();
			}
			throw new Exception("No " + methodName + "Result in the reply");
		} finally {
			// The connection is closed on every path, including the thrown "No ...Result" case.
			con.disconnect();
		}
	}
}
