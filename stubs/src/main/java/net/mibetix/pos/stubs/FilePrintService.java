/*
 * Turns print jobs into files: createPrintJob gives an inner job whose print hands the document to
 * print, which chooses the output by doc flavor. For pageable documents it draws each page onto a
 * white image enlarged by SCALE until the page count or NO_SUCH_PAGE stops it, and it wraps I/O
 * and printer errors in PrintException.
 */
package net.mibetix.pos.stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

/**
 * Stand-in for one printer (see FilePrintServiceLookup). A SERVICE_FORMATTED.PAGEABLE document
 * (the FOP PageableRenderer of the receipt and voucher forms) is rendered page by page at 144 dpi
 * to &lt;name&gt;_&lt;job&gt;_&lt;page&gt;.png; raw INPUT_STREAM.AUTOSENSE bytes (the drawer kick
 * of DrawerOpen) are stored as &lt;name&gt;_&lt;job&gt;.bin, in the folder stubs.print-dir.
 * The job is the start time in ms and a counter.
 */
public class FilePrintService implements PrintService {

    private static final double SCALE = 2.0;

    private static final AtomicInteger JOBS = new AtomicInteger();

    private static final DocFlavor[] FLAVORS = { DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.INPUT_STREAM.AUTOSENSE };

    private final String name;

    public FilePrintService(final String name) {
        this.name = name;
    }

    public static File getPrintDir() {
        return new File(System.getProperty("stubs.print-dir", new File(System.getProperty("java.io.tmpdir"), "pos-prints").getPath()));
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public DocPrintJob createPrintJob() {
        return new FilePrintJob();
    }

    /**
     * Writes the document into the print folder.
     */
    void print(final Doc doc) throws PrintException {
        final File dir = getPrintDir();
        dir.mkdirs();
        final String job = this.name + "_" + System.currentTimeMillis() + "-" + JOBS.incrementAndGet();
        try {
            if (DocFlavor.SERVICE_FORMATTED.PAGEABLE.equals(doc.getDocFlavor())) {
                final Pageable pageable = (Pageable) doc.getPrintData();
                final int pages = pageable.getNumberOfPages();
                for (int i = 0; pages == Pageable.UNKNOWN_NUMBER_OF_PAGES || i < pages; i++) {
                    final PageFormat pf = pageable.getPageFormat(i);
                    final BufferedImage img = new BufferedImage((int) Math.ceil(pf.getWidth() * SCALE),
                            (int) Math.ceil(pf.getHeight() * SCALE), BufferedImage.TYPE_INT_RGB);
                    final Graphics2D g = img.createGraphics();
                    g.setColor(Color.WHITE);
                    g.fillRect(0, 0, img.getWidth(), img.getHeight());
                    g.setColor(Color.BLACK);
                    g.scale(SCALE, SCALE);
                    final int r = pageable.getPrintable(i).print(g, pf, i);
                    g.dispose();
                    if (r == Printable.NO_SUCH_PAGE) {
                        break;
                    }
                    ImageIO.write(img, "png", new File(dir, job + "_" + (i + 1) + ".png"));
                }
            } else if (DocFlavor.INPUT_STREAM.AUTOSENSE.equals(doc.getDocFlavor())) {
                try (InputStream in = (InputStream) doc.getPrintData()) {
                    Files.write(new File(dir, job + ".bin").toPath(), in.readAllBytes());
                }
            } else {
                throw new PrintException("flavor not supported: " + doc.getDocFlavor());
            }
        } catch (final IOException | PrinterException e) {
            throw new PrintException(e);
        }
    }

    private class FilePrintJob implements DocPrintJob {

        @Override
        public PrintService getPrintService() {
            return FilePrintService.this;
        }

        @Override
        public PrintJobAttributeSet getAttributes() {
            return new HashPrintJobAttributeSet();
        }

        /**
         * Listeners are kept nowhere and never notified here, unlike a real print service, which
         * reports job events to registered listeners.
         */
        @Override
        public void addPrintJobListener(final PrintJobListener listener) {
        }

        @Override
        public void removePrintJobListener(final PrintJobListener listener) {
        }

        @Override
        public void addPrintJobAttributeListener(final PrintJobAttributeListener listener, final PrintJobAttributeSet attributes) {
        }

        @Override
        public void removePrintJobAttributeListener(final PrintJobAttributeListener listener) {
        }

        /**
         * The request attributes are ignored, so settings such as copies or media have no effect
         * here, unlike on a real printer.
         */
        @Override
        public void print(final Doc doc, final PrintRequestAttributeSet attributes) throws PrintException {
            FilePrintService.this.print(doc);
        }
    }

    @Override
    public void addPrintServiceAttributeListener(final PrintServiceAttributeListener listener) {
    }

    @Override
    public void removePrintServiceAttributeListener(final PrintServiceAttributeListener listener) {
    }

    @Override
    public PrintServiceAttributeSet getAttributes() {
        return new HashPrintServiceAttributeSet(new PrinterName(this.name, null));
    }

    @Override
    public <T extends PrintServiceAttribute> T getAttribute(final Class<T> category) {
        return category.cast(this.getAttributes().get(category));
    }

    @Override
    public DocFlavor[] getSupportedDocFlavors() {
        return FLAVORS.clone();
    }

    @Override
    public boolean isDocFlavorSupported(final DocFlavor flavor) {
        for (final DocFlavor f : FLAVORS) {
            if (f.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Class<?>[] getSupportedAttributeCategories() {
        return new Class<?>[0];
    }

    @Override
    public boolean isAttributeCategorySupported(final Class<? extends Attribute> category) {
        return false;
    }

    @Override
    public Object getDefaultAttributeValue(final Class<? extends Attribute> category) {
        return null;
    }

    @Override
    public Object getSupportedAttributeValues(final Class<? extends Attribute> category, final DocFlavor flavor, final AttributeSet attributes) {
        return null;
    }

    @Override
    public boolean isAttributeValueSupported(final Attribute attrval, final DocFlavor flavor, final AttributeSet attributes) {
        return false;
    }

    @Override
    public AttributeSet getUnsupportedAttributes(final DocFlavor flavor, final AttributeSet attributes) {
        return attributes == null ? null : new HashAttributeSet(attributes);
    }

    @Override
    public ServiceUIFactory getServiceUIFactory() {
        return null;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof FilePrintService && ((FilePrintService) obj).name.equals(this.name);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }
}
