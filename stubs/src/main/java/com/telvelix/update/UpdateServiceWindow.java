package com.telvelix.update;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

/**
 * Stands in for the separate updater program that an update archive carries (auto-updater.jar).
 * It applies nothing: it appends what it was asked to apply to auto-updater.log in the working
 * directory and exits. Arguments: the program's jar (or classes folder), the name of what is
 * updated, the program's name.
 */
public class UpdateServiceWindow {

	public static void main(String[] args) throws IOException {
		try (Writer out = new FileWriter("auto-updater.log", true)) { //$NON-NLS-1$
			out.write(new Date() + " apply " + String.join(" | ", args) + System.lineSeparator()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
