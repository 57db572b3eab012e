// Replaces io.github.escposjava.print.Commands of the ESC/POS library, which no registry serves:
// the ESC/POS commands its callers pass to PrinterService.
package io.github.escposjava.print;

public class Commands {
	/** ESC a n: justification left, centre, right. */
	public static final byte[] TXT_ALIGN_LT = { 0x1b, 0x61, 0x00 };
	public static final byte[] TXT_ALIGN_CT = { 0x1b, 0x61, 0x01 };
	public static final byte[] TXT_ALIGN_RT = { 0x1b, 0x61, 0x02 };
	/** ESC r n: print colour 1 (black) or 2 (red) of a two-colour printer. */
	public static final byte[] COLOR_BLACK = { 0x1b, 0x72, 0x00 };
	public static final byte[] COLOR_RED = { 0x1b, 0x72, 0x01 };
}
