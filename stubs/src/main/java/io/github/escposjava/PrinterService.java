// Replaces io.github.escposjava.PrinterService of the ESC/POS library, which no registry serves.
// It has only the members its callers use, each writing the ESC/POS command bytes of its job to the
// Printer. Text goes out in the platform charset, as the receipts carry no code page command.
package io.github.escposjava;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import io.github.escposjava.print.Commands;
import io.github.escposjava.print.Printer;

public class PrinterService {
	private static final byte ESC = 0x1b;
	private static final byte GS = 0x1d;
	private static final byte LF = 0x0a;

	private final Printer printer;

	public PrinterService(Printer printer) {
		this.printer = printer;
	}

	public void open() {
		printer.open();
	}

	public void close() throws Exception {
		printer.close();
	}

	public void write(byte[] command) {
		printer.write(command);
	}

	/** ESC @: clears the modes and the buffer. */
	public void init() {
		write(new byte[] { ESC, 0x40 });
	}

	public void lineBreak() {
		lineBreak(1);
	}

	public void lineBreak(int lines) {
		byte[] feeds = new byte[lines];
		Arrays.fill(feeds, LF);
		write(feeds);
	}

	public void print(String text) {
		write(text.getBytes());
	}

	public void print(byte[] align, String text) {
		write(align);
		print(text);
	}

	public void printLn(byte[] align, String text) {
		print(align, text);
		lineBreak();
	}

	public void printLeft(String text) {
		print(Commands.TXT_ALIGN_LT, text);
	}

	public void printRight(String text) {
		print(Commands.TXT_ALIGN_RT, text);
	}

	/** ESC E n: emphasis on. */
	public void setTextTypeBold() {
		write(new byte[] { ESC, 0x45, 1 });
	}

	/** ESC - n: underline on (one dot). */
	public void setTextTypeUnderline() {
		write(new byte[] { ESC, 0x2d, 1 });
	}

	/** Emphasis and underline off. */
	public void setTextTypeNormal() {
		write(new byte[] { ESC, 0x45, 0, ESC, 0x2d, 0 });
	}

	/** ESC ! 0 (font A, no emphasis, double size or underline) and left justification. */
	public void setTextNormal() {
		write(new byte[] { ESC, 0x21, 0 });
		write(Commands.TXT_ALIGN_LT);
	}

	public void setTextColor(byte[] color) {
		write(color);
	}

	/** GS V 66 0: feeds the paper to the cutter and cuts it partly. */
	public void cutPart() {
		write(new byte[] { GS, 0x56, 0x42, 0 });
	}

	/**
	 * A CODE128 barcode (the one symbology called) in code set B: GS h height, GS w module width,
	 * GS H position of the human-readable text (OFF, ABOVE, BELOW, BOTH), GS f its font (A, B),
	 * then GS k 73 with the data.
	 */
	public void printBarcode(String code, String type, int height, int moduleWidth, String hriPosition, String hriFont) {
		byte[] data = ("{B" + code).getBytes(); //$NON-NLS-1$
		write(new byte[] { GS, 0x68, (byte) height, GS, 0x77, (byte) moduleWidth, GS, 0x48,
				(byte) Arrays.asList("OFF", "ABOVE", "BELOW", "BOTH").indexOf(hriPosition), GS, 0x66, (byte) (hriFont.equals("B") ? 1 : 0), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				GS, 0x6b, 73, (byte) data.length });
		write(data);
	}

	/**
	 * GS v 0: the image as a raster, one bit a dot, a dot black where the pixel is darker than
	 * middle grey.
	 */
	public void printImage(Image image) {
		int width = image.getWidth(null);
		int height = image.getHeight(null);
		BufferedImage gray = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
		gray.getGraphics().drawImage(image, 0, 0, java.awt.Color.WHITE, null);
		int rowBytes = (width + 7) / 8;
		ByteArrayOutputStream raster = new ByteArrayOutputStream();
		raster.write(new byte[] { GS, 0x76, 0x30, 0, (byte) rowBytes, (byte) (rowBytes >> 8), (byte) height, (byte) (height >> 8) }, 0, 8);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < rowBytes * 8; x += 8) {
				int bits = 0;
				for (int bit = 0; bit < 8; bit++) {
					if (x + bit < width && (gray.getRaster().getSample(x + bit, y, 0) < 128))
						bits |= 0x80 >> bit;
				}
				raster.write(bits);
			}
		}
		write(raster.toByteArray());
	}
}
