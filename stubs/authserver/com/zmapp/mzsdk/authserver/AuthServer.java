// Stand-in for the sign-in server behind AUTH_URL, which can't be had here: it answers the login post of zmsdk_login.
package com.zmapp.mzsdk.authserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Base64;

import org.json.JSONObject;

public class AuthServer implements HttpHandler {
	private final HttpServer server;

	/** Listens on 127.0.0.1 at port, or at a free port when port is 0. */
	public AuthServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** The value for the setting mzsdk.server. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			String packet = new String(Base64.getMimeDecoder().decode(exchange.getRequestBody().readAllBytes()), "UTF-8");
			JSONObject sdk = new JSONObject(packet).getJSONObject("sdk");
			if (sdk.optString("uid", "").isEmpty()) {
				answer = "{\"status\":\"1\",\"msg\":\"no uid\"}";
			} else {
				JSONObject userdata = new JSONObject();
				userdata.put("uid", sdk.getString("uid"));
				userdata.put("name", sdk.optString("name", ""));
				answer = new JSONObject().put("status", "0").put("userdata", userdata).toString();
			}
		} catch (Exception e) {
			answer = "{\"status\":\"2\",\"msg\":\"unreadable packet\"}";
		}
		byte[] body = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
