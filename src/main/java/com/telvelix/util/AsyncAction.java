package com.telvelix.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on background threads that do not keep the program alive.
 */
public class AsyncAction {
	private static final ExecutorService executor = Executors.newCachedThreadPool(task -> {
		Thread thread = new Thread(task, "AsyncAction"); //$NON-NLS-1$
		// Daemon threads, so a running task never delays the JVM's exit.
		thread.setDaemon(true);
		return thread;
	});

	public static void execute(Runnable task) {
		executor.execute(task);
	}
}
