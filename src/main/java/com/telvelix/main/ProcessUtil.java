package com.telvelix.main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProcessUtil {

	/**
	 * Starts this program again with the command line it was started with, then ends this process.
	 */
	public static void restart() throws IOException {
		ProcessHandle.Info info = ProcessHandle.current().info();
		List<String> command = new ArrayList<>();
		// If the command of this process is unknown there is nothing to start again. The method
		// then throws before anything is started.
		command.add(info.command().orElseThrow(() -> new IOException("unknown command"))); //$NON-NLS-1$
		command.addAll(Arrays.asList(info.arguments().orElse(new String[0])));
		// The new process shares this console. Exit comes only after start, so a failing start
		// throws and leaves this process running.
		new ProcessBuilder(command).inheritIO().start();
		System.exit(0);
	}
}
