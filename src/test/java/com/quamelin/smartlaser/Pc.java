package com.quamelin.smartlaser;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** The PC in the tests: a server socket on port 14000 that takes the app's command strings. */
final class Pc implements Closeable {
	private final ServerSocket server = new ServerSocket();
	private Socket client;

	Pc(String address) throws IOException {
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(address, 14000));
		server.setSoTimeout(3000);
	}

	/** Takes the app's next connection. */
	void accept() throws IOException {
		client = server.accept();
		client.setSoTimeout(3000);
	}

	/** What the app sent on the connection, up to the given length or until the app closes it. */
	String read(int length) throws IOException {
		InputStream in = client.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int b;
		while (bytes.size() < length && (b = in.read()) != -1) {
			bytes.write(b);
		}
		return bytes.toString("UTF-8");
	}

	@Override
	public void close() throws IOException {
		if (client != null) {
			client.close();
		}
		server.close();
	}
}
