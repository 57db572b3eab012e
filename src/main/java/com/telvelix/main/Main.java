/*
 * Program entry point: calls start on Application.getInstance().
 */
package com.telvelix.main;

public class Main {

	public static void main(String[] args) {
		Application.getInstance().start();
	}
}
