/*
 * Stand-in for the Wi-Fi LED light controller, a device that cannot be had here. It binds a UDP
 * port on 127.0.0.1, prints every command it receives as hex, and answers a status request
 * (byte 4 = 9) with one datagram per light it has: 77 68 AB <light id>.
 * Run alone: java stubs/LightController.java <port> [light id ...]
 */
package stubs;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class LightController {
	private final DatagramSocket socket;
	private final int[] lights;
	private final BlockingQueue<byte[]> received = new LinkedBlockingQueue<byte[]>();

	public LightController(int port, int... lights) throws SocketException {
		this.socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
		this.lights = lights;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				serve();
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	public int port() {
		return socket.getLocalPort();
	}

	/** The next command received, or null when none comes within two seconds. */
	public byte[] next() throws InterruptedException {
		return received.poll(2, TimeUnit.SECONDS);
	}

	public void close() {
		socket.close();
	}

	private void serve() {
		byte[] buf = new byte[1024];
		while (!socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(packet);
				byte[] command = java.util.Arrays.copyOf(buf, packet.getLength());
				System.out.println("controller <- " + hex(command));
				if (command.length > 4 && command[4] == 9) {
					for (int id : lights) {
						byte[] answer = { 0x77, 0x68, (byte) 0xAB, (byte) id };
						socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
					}
				}
				received.add(command);
			} catch (IOException e) {
				return;
			}
		}
	}

	public static String hex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02X ", b & 0xFF));
		}
		return sb.toString().trim();
	}

	public static void main(String[] args) throws Exception {
		int[] ids = new int[args.length - 1];
		for (int i = 1; i < args.length; i++) {
			ids[i - 1] = Integer.parseInt(args[i]);
		}
		LightController controller = new LightController(Integer.parseInt(args[0]), ids);
		System.out.println("light controller on 127.0.0.1:" + controller.port());
		Thread.currentThread().join();
	}
}
