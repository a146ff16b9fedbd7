// Stand-in for the SDK maker's pay server (its billing backend), which is not rebuilt here.
// It listens on 127.0.0.1 on the port its caller picks (0: any free one), reads the SDK's requests
// with the project's own protocol classes (ByteCipherHelper, ResponseParser) and answers from what
// it read. Each request code has its command; OrderCommands answers order creation.
package com.belsanex.ganga.stub;

import com.belsanex.ganga.yijie.pay.ByteCipherHelper;
import com.belsanex.ganga.yijie.pay.ByteReader;
import com.belsanex.ganga.yijie.pay.ParamEncoder;
import com.belsanex.ganga.yijie.pay.ParamItem;
import com.belsanex.ganga.yijie.pay.ParamsBase;
import com.belsanex.ganga.yijie.pay.ParseContext;
import com.belsanex.ganga.yijie.pay.ParsedMessage;
import com.belsanex.ganga.yijie.pay.ResponseItem;
import com.belsanex.ganga.yijie.pay.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PayServerStub {
	/** Answers one request code, adding the reply's items. */
	public interface Command {
		void answer(Request request, List<ParamItem> reply);
	}

	/** The items of one request, by code. */
	public static final class Request {
		private final ParsedMessage message;

		Request(ParsedMessage message) {
			this.message = message;
		}

		public boolean has(int code) {
			return message.get(code) != null;
		}

		/** A reader over the body of the item of this code, or null. */
		public ByteReader item(int code) {
			ResponseItem item = (ResponseItem) message.get(code);
			return item == null ? null : new ByteReader(item.data.toBytes());
		}
	}

	private static final int MAX_CODE = 64;
	private final Map<Integer, Command> commands = new HashMap<Integer, Command>();
	private final Random random = new Random();
	private ServerSocket socket;

	public PayServerStub() {
		new OrderCommands(this);
		new UserCommands(this);
		new ChannelCommands(this);
	}

	public final void on(int code, Command command) {
		commands.put(code, command);
	}

	/** A reply item of this code; the command writes its body into getBuffer(). */
	public static ParamsBase replyItem(int code) {
		return new ParamsBase(code);
	}

	public final PayServerStub start(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(new Runnable() {
			public void run() {
				while (!socket.isClosed()) {
					try {
						serve(socket.accept());
					} catch (IOException e) {
						// closed, or a broken connection: go on with the next one
					}
				}
			}
		}, "pay-server-stub");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	public final String url() {
		return "http://127.0.0.1:" + socket.getLocalPort();
	}

	public final void stop() throws IOException {
		socket.close();
	}

	private void serve(Socket client) throws IOException {
		try {
			InputStream in = client.getInputStream();
			String requestLine = readLine(in);
			int length = 0;
			for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
				// the SDK's hidden header names arrive as lines with an empty name: they are skipped
				int colon = line.indexOf(':');
				if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
					length = Integer.parseInt(line.substring(colon + 1).trim());
				}
			}
			byte[] body = new byte[length];
			for (int read = 0; read < length;) {
				int n = in.read(body, read, length - read);
				if (n < 0) {
					throw new IOException("short body");
				}
				read += n;
			}
			String[] parts = requestLine.split(" ");
			byte[] reply = answer(parts[0], parts.length > 1 ? parts[1] : "/", body);
			OutputStream out = client.getOutputStream();
			String head = reply == null ? "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n"
					: "HTTP/1.1 200 OK\r\nContent-Length: " + reply.length + "\r\n";
			out.write((head + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			if (reply != null) {
				out.write(reply);
			}
			out.flush();
		} finally {
			client.close();
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				line.write(c);
			}
		}
		return new String(line.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The reply's body for one HTTP request, or null for 404. */
	protected byte[] answer(String method, String path, byte[] body) {
		if (body.length == 0) {
			return ChannelCommands.page(path);
		}
		byte[] plain = ByteCipherHelper.decrypt(body, 7);
		boolean client = new ByteReader(plain).readInt() == -1610708707;
		ResponseParser parser = new ResponseParser(client);
		for (int code = 0; code < MAX_CODE; code++) {
			parser.register(code, new ParseContext(code));
		}
		ParsedMessage message = parser.parse(plain);
		if (message == null) {
			return null;
		}
		Request request = new Request(message);
		List<ParamItem> reply = new ArrayList<ParamItem>();
		for (Map.Entry<Integer, Command> command : commands.entrySet()) {
			if (request.has(command.getKey())) {
				command.getValue().answer(request, reply);
			}
		}
		ParamEncoder encoder = new ParamEncoder(client);
		for (ParamItem item : reply) {
			encoder.addItem(item);
		}
		return ByteCipherHelper.encrypt(encoder.toBytes(), 7, random);
	}
}
