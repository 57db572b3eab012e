// Replaces io.github.escposjava.print.Printer of the ESC/POS library, which no registry serves:
// the device that PrinterService sends its command bytes to.
package io.github.escposjava.print;

public interface Printer {

	void open();

	void write(byte[] command);

	/**
	 * Ends the job; the bytes written since open() go to the device.
	 */
	void close() throws Exception;
}
