/*
 * Holds the settings of one Java Web Start application and writes them as a JNLP XML document to a
 * servlet response. Callers fill it through the setters, addJar and addArgument, and print then
 * emits the information, security, resources and application-desc sections in a fixed order. The
 * name serves only as the lookup key and is not written.
 */
package net.taldatec.service;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

import net.taldatec.transaction.XMLPrintWriter;

public class JNLPDescription {

	private String name;

	private String codeBase;
	private String href;

	private String title;
	private String vendor;
	private String homePage;
	private String description;
	private String icon;
	private String iconSplash;
	private boolean offlineAllowed = false;
	/**
	 * Defaults kept unless setJ2SEVersion or setJavaVMArgs replace them; both go into the j2se
	 * element.
	 */
	private String j2SEVersion = "1.6+";
	private String javaVMArgs = "-esa -Xmx128M -Xms64M";

	/**
	 * Jar hrefs and program arguments are emitted in the order they were added.
	 */
	private Vector<String> jarFiles = new Vector<String>();
	private String mainClass;
	private Vector<String> arguments = new Vector<String>();
	private String spec = "6.0+";

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public JNLPDescription(String name) {
		this.name = name;
	}

	public void addJar(String jar) {
		jarFiles.add(jar);
	}

	public void addArgument(String arg) {
		arguments.add(arg);
	}

	/**
	 * Fields are concatenated into each line; an unset string field appears as the text null,
	 * except the two icons, whose elements are left out when null.
	 */
	public void print(HttpServletResponse response) throws IOException {
		response.setContentType("application/x-java-jnlp-file");
		// The JNLP content type lets the browser hand the file to Java Web Start, and no-cache
		// makes it fetch a fresh copy each time.
		response.addHeader("cache-control", "no-cache");
		XMLPrintWriter w = new XMLPrintWriter(response.getWriter());
		w.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		w.println("<jnlp spec=\"" + spec + "\" codebase=\"" + codeBase
				+ "\" href=\"" + href + "\">");
		w.println("<information>");
		w.println("<title>" + title + "</title>");
		w.println("<vendor>" + vendor + "</vendor>");
		w.println("<homepage href=\"" + homePage + "\"/>");
		w.println("<description>" + description + "</description>");
		if (icon != null) {
			w.println("<icon href=\"" + icon + "\"/>");
		}
		if (iconSplash != null) {
			w.println("<icon kind=\"splash\" href=\"" + iconSplash + "\"/>");
		}
		w.println("<offline-allowed offline=\"" + offlineAllowed + "\"/>");
		// Updates are checked in the background and the user is prompted before one is applied.
		w.println("<update check=\"background\" policy=\"prompt-update\"/>");
		w.println("<shortcut>");
		w.println("<desktop>");
		w.println("</desktop>");
		// The vendor also names the start-menu submenu of the shortcut.
		w.println("<menu submenu=\"" + vendor + "\">");
		w.println("</menu>");
		w.println("</shortcut>");
		w.println("</information>");

		w.println("<security>");
		// Every generated file requests full permissions, whatever the other settings.
		w.println("  <all-permissions/>");
		w.println("</security>");

		w.println("<resources>");
		w.println("  <j2se version=\"" + j2SEVersion + "\" java-vm-args=\""
				+ javaVMArgs + "\"/>");
		for (int i = 0; i < jarFiles.size(); i++) {
			String s = jarFiles.elementAt(i);
			w.println("  <jar href=\"" + s + "\"/>");
		}
		w.println("</resources>");
		w.println("<application-desc main-class=\"" + mainClass + "\">");

		for (int i = 0; i < arguments.size(); i++) {
			String s = arguments.elementAt(i);
			w.println("  <argument>" + s + "</argument>");
		}

		w.println("</application-desc>");

		w.println("</jnlp>");
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIconSplash(String iconSplash) {
		this.iconSplash = iconSplash;
	}

	public void setJ2SEVersion(String j2sEVersion) {
		j2SEVersion = j2sEVersion;
	}

	public void setJavaVMArgs(String javaVMArgs) {
		this.javaVMArgs = javaVMArgs;
	}

	public void setMainClass(String mainClass) {
		this.mainClass = mainClass;
	}

	public void setOfflineAllowed(boolean offlineAllowed) {
		this.offlineAllowed = offlineAllowed;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public void setCodeBase(String codeBase) {
		this.codeBase = codeBase;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getName() {
		return name;
	}
}
