package com.welnelix.tl05.jni;

import android.widget.EditText;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one UDP link to the light controller. Commands go out as single datagrams to the
 * remote address and port; answers that start with the command header are counted as online
 * lights, byte 3 being the light's id.
 */
public class udpthread {
	EditText Sendtowifi;
	private String RemoteIP;
	private int RemotePort;
	private int LocalPort;
	private DatagramSocket socket;
	/** Sends on its own thread, since a phone forbids network I/O on the main thread. */
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private int[] Light_ID = new int[10];
	private int Light_Num = 0;

	public udpthread(EditText Sendtowifi) {
		this.Sendtowifi = Sendtowifi;
	}

	public void setRemoteIP(String ip) {
		RemoteIP = ip;
	}

	public void setRemotePort(int port) {
		RemotePort = port;
	}

	public void setLocalPort(int port) {
		LocalPort = port;
	}

	/**
	 * Opens the socket on the local port, closing one already open, and starts receiving. A port
	 * out of range fails as a SocketException, as a port in use does.
	 */
	public synchronized void ConnectSocket() throws SocketException {
		// Closing the old socket makes its receive thread's receive() fail, which ends that loop,
		// so one thread reads at a time.
		disConnectSocket();
		final DatagramSocket s;
		try {
			s = new DatagramSocket(LocalPort);
		} catch (IllegalArgumentException e) {
			// Wrapped so that callers need to catch only SocketException.
			throw (SocketException) new SocketException(e.getMessage()).initCause(e);
		}
		socket = s;
		new Thread(new Runnable() {
			public void run() {
				// The loop is given this socket, not the field, so a later reconnect cannot move
				// an old thread onto the new socket.
				Receive(s);
			}
		}).start();
	}

	public synchronized void disConnectSocket() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	/**
	 * Sends the whole array as one datagram and returns once it is sent.
	 */
	public void SendData(final byte[] data) throws IOException {
		// The field is read once, so a disconnect that happens during the send cannot turn it null
		// halfway.
		final DatagramSocket s = socket;
		if (s == null) {
			throw new IOException("UDP socket is not connected");
		}
		final String ip = RemoteIP;
		final int port = RemotePort;
		try {
			// get() blocks the caller until the single sender thread has sent the packet. A send
			// failure comes back as the cause of the ExecutionException.
			sender.submit(new Callable<Void>() {
				public Void call() throws IOException {
					s.send(new DatagramPacket(data, data.length,
							InetAddress.getByName(ip), port));
					return null;
				}
			}).get();
		} catch (ExecutionException e) {
			throw new IOException(e.getCause());
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
	}

	private void Receive(DatagramSocket s) {
		// One buffer serves every packet. Datagrams longer than 1024 bytes are cut, and only the
		// first 4 bytes are read.
		byte[] buf = new byte[1024];
		while (!s.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				s.receive(packet);
			} catch (IOException e) {
				break;
			}
			if (packet.getLength() >= 4 && buf[0] == 0x77 && buf[1] == 0x68
					&& buf[2] == (byte) 0xAB) {
				// The mask gives ids 0 to 255 instead of negative bytes.
				Add_Light(buf[3] & 0xFF);
			}
		}
	}

	private synchronized void Add_Light(int id) {
		// A light that answers again is counted once. After 10 distinct ids, further ones are
		// dropped.
		for (int i = 0; i < Light_Num; i++) {
			if (Light_ID[i] == id) {
				return;
			}
		}
		if (Light_Num < Light_ID.length) {
			Light_ID[Light_Num++] = id;
		}
	}

	/** How many lights have answered since the ids were last read. */
	public synchronized int Get_Data() {
		return Light_Num;
	}

	/** The ids of the lights that answered, 0 where none; starts the next count. */
	public synchronized int[] Get_Light_ID() {
		// A fresh array is swapped in, so later answers never change the array the caller got.
		int[] ids = Light_ID;
		Light_ID = new int[10];
		Light_Num = 0;
		return ids;
	}
}
