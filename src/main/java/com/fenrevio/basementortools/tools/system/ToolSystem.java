package com.fenrevio.basementortools.tools.system;

import com.fenrevio.basementorexceptions.exceptions.impl.hardware.ExceptionHardware;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Facts of the machine that runs the program.
 */
public final class ToolSystem {

    private ToolSystem() {
    }

    /**
     * The MAC address of each network interface that has one, as upper-case hexadecimal digits
     * without separators (for example 0242AC110002).
     */
    public static String[] getAllMacAddress() throws ExceptionHardware {
        List<String> ret = new ArrayList<>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02X", b));
                }
                ret.add(sb.toString());
            }
        } catch (SocketException ex) {
            throw new ExceptionHardware(ex);
        }
        return ret.toArray(new String[0]);
    }

    public static String getHostName() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostName();
    }

    public static String getHostAddress() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostAddress();
    }

    public static String getSystemName() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version");
    }

    public static String getUserName() {
        return System.getProperty("user.name");
    }

    /**
     * The first address of this machine's interfaces that is reachable from the internet
     * (neither loopback, link-local nor private), or null when it has none.
     */
    public static String getIpPublico() throws SocketException {
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                if (!a.isLoopbackAddress() && !a.isLinkLocalAddress() && !a.isSiteLocalAddress()) {
                    return a.getHostAddress();
                }
            }
        }
        return null;
    }
}
