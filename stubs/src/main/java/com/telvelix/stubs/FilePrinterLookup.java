// Stand-in for the receipt and kitchen printers (devices): a javax.print lookup, registered in
// META-INF/services/javax.print.PrintServiceLookup, that serves a printer of any name asked for
// while the setting stub_printer_folder (app.config) names a folder. Each job's bytes are added to
// the file <printer name>.prn in that folder, as a printer adds them to its paper roll.
package com.telvelix.stubs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

import com.telvelix.config.AppConfig;

public class FilePrinterLookup extends PrintServiceLookup {

	@Override
	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		String folder = AppConfig.getString("stub_printer_folder"); //$NON-NLS-1$
		Attribute name = attributes == null ? null : attributes.get(PrinterName.class);
		// Only a lookup that names a printer gets one, and only for the raw byte flavor or no
		// flavor; any other flavor, or no stub_printer_folder setting, gives an empty array. For
		// example, the name Kitchen with the folder set gives a printer writing Kitchen.prn.
		if (folder == null || name == null || (flavor != null && !DocFlavor.BYTE_ARRAY.AUTOSENSE.equals(flavor)))
			return new PrintService[0];
		return new PrintService[] { new FilePrinter(new File(folder), name.toString()) };
	}

	@Override
	public PrintService[] getPrintServices() {
		// Listing without a name gives no printers, so these printers are found only when asked
		// for by name.
		return new PrintService[0];
	}

	@Override
	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
		return new MultiDocPrintService[0];
	}

	@Override
	public PrintService getDefaultPrintService() {
		return null;
	}

	static class FilePrinter implements PrintService {
		private final File file;
		private final String name;

		FilePrinter(File folder, String name) {
			this.file = new File(folder, name + ".prn"); //$NON-NLS-1$
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public DocPrintJob createPrintJob() {
			PrintService service = this;
			return new DocPrintJob() {
				@Override
				public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
					file.getParentFile().mkdirs();
					// Append mode adds each job to the earlier ones instead of replacing them.
					try (InputStream in = doc.getStreamForBytes(); OutputStream out = new FileOutputStream(file, true)) {
						in.transferTo(out);
					} catch (Exception e) {
						throw new PrintException(e);
					}
				}

				@Override
				public PrintService getPrintService() {
					return service;
				}

				@Override
				public PrintJobAttributeSet getAttributes() {
					return null;
				}

				// Listeners are dropped, so no job events reach them.
				@Override
				public void addPrintJobListener(PrintJobListener listener) {
				}

				@Override
				public void removePrintJobListener(PrintJobListener listener) {
				}

				@Override
				public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
				}

				@Override
				public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
				}
			};
		}

		@Override
		public PrintServiceAttributeSet getAttributes() {
			return new HashPrintServiceAttributeSet(new PrinterName(name, null));
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
			return (T) getAttributes().get(category);
		}

		@Override
		public DocFlavor[] getSupportedDocFlavors() {
			return new DocFlavor[] { DocFlavor.BYTE_ARRAY.AUTOSENSE };
		}

		@Override
		public boolean isDocFlavorSupported(DocFlavor flavor) {
			return DocFlavor.BYTE_ARRAY.AUTOSENSE.equals(flavor);
		}

		@Override
		public Class<?>[] getSupportedAttributeCategories() {
			return new Class<?>[0];
		}

		@Override
		public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
			return false;
		}

		@Override
		public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
			return null;
		}

		@Override
		public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
			return null;
		}

		@Override
		public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
			return false;
		}

		@Override
		public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
			return null;
		}

		@Override
		public ServiceUIFactory getServiceUIFactory() {
			return null;
		}

		@Override
		public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
		}

		@Override
		public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
		}
	}
}
