package net.mibetix.pos.stubs;

import java.util.ArrayList;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

/**
 * Stand-in for the receipt, voucher and drawer printers that PrintNote, PrintVoucher,
 * DrawerPrintNote, DrawerPrintVoucher, DrawerOpen and PrinterLookup find with
 * PrintServiceLookup.lookupPrintServices. Registered in META-INF/services, it offers one
 * FilePrintService per name in the system property stubs.printers (comma separated, default
 * "note-printer,voucher-printer"); the printers write into the folder stubs.print-dir (default
 * java.io.tmpdir/pos-prints). The names are read on every lookup.
 */
public class FilePrintServiceLookup extends PrintServiceLookup {

    public static final String DEFAULT_PRINTERS = "note-printer,voucher-printer";

    /**
     * Attributes are ignored here; the platform lookup filters by them.
     */
    @Override
    public PrintService[] getPrintServices(final DocFlavor flavor, final AttributeSet attributes) {
        final List<PrintService> l = new ArrayList<>();
        for (final PrintService ps : this.getPrintServices()) {
            if (flavor == null || ps.isDocFlavorSupported(flavor)) {
                l.add(ps);
            }
        }
        return l.toArray(new PrintService[0]);
    }

    @Override
    public PrintService[] getPrintServices() {
        final List<PrintService> l = new ArrayList<>();
        for (final String name : System.getProperty("stubs.printers", DEFAULT_PRINTERS).split(",")) {
            if (!name.trim().isEmpty()) {
                l.add(new FilePrintService(name.trim()));
            }
        }
        return l.toArray(new PrintService[0]);
    }

    @Override
    public MultiDocPrintService[] getMultiDocPrintServices(final DocFlavor[] flavors, final AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    /**
     * No default printer, unlike the platform lookup.
     */
    @Override
    public PrintService getDefaultPrintService() {
        return null;
    }
}
