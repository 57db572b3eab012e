package com.telvelix.main;

public class Application {
	private static Application instance;

	private PosWindow posWindow;

	public static synchronized Application getInstance() {
		if (instance == null) {
			instance = new Application();
		}
		return instance;
	}

	public static PosWindow getPosWindow() {
		return getInstance().posWindow;
	}
}
