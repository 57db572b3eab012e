package com.pelbeno.common.util;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TerminalUtil {
	private static String systemUid;

	/**
	 * A stable id of this machine, made from its host name, operating system and architecture.
	 */
	public static synchronized String getSystemUID() {
		if (systemUid == null) {
			String host;
			try {
				host = InetAddress.getLocalHost().getHostName();
			} catch (Exception e) {
				// If the host name cannot be found, a fixed name is used, so the id then depends
				// only on the OS and architecture.
				host = "localhost"; //$NON-NLS-1$
			}
			String machine = host + "/" + System.getProperty("os.name") + "/" + System.getProperty("os.arch"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			// This is a name-based UUID, so the same text always gives the same id, in upper case.
			systemUid = UUID.nameUUIDFromBytes(machine.getBytes(StandardCharsets.UTF_8)).toString().toUpperCase();
		}
		return systemUid;
	}
}
