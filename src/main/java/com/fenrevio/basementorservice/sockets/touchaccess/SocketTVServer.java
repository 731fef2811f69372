package com.fenrevio.basementorservice.sockets.touchaccess;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.springframework.core.env.Environment;

/**
 * STAND-IN for the socket server that the Touch Access TVs connect to. The TVs are devices and
 * what the server sends them is named by no caller of this program, so this one only opens its
 * server socket on the port of the setting touchaccess.socket.port on the first get() and accepts
 * the connections, holding each one open until its TV closes it.
 */
public class SocketTVServer {

    private static final TLogger logger = TLogger.get(SocketTVServer.class);
    private static SocketTVServer server;

    private final ServerSocket serverSocket;

    private SocketTVServer(int port) throws IOException {
        serverSocket = new ServerSocket(port);
        daemon(this::accept);
    }

    /**
     * The one server, started on the first call.
     */
    public static synchronized SocketTVServer get() throws IOException {
        if (server == null) {
            Environment env = ConfApplicationContext.getBean(Environment.class);
            server = new SocketTVServer(env.getRequiredProperty("touchaccess.socket.port", Integer.class));
        }
        return server;
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket tv = serverSocket.accept();
                daemon(() -> hold(tv));
            } catch (IOException ex) {
                logger.error(ex);
            }
        }
    }

    private static void hold(Socket tv) {
        try (Socket s = tv; InputStream in = s.getInputStream()) {
            while (in.read() != -1) {
                // what a TV sends is not read by anything here
            }
        } catch (IOException ex) {
            logger.error(ex);
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "SocketTVServer");
        t.setDaemon(true);
        t.start();
    }
}
