package net.common.spa.transactions;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;

import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.PageConfig;

/**
 * Loads the configuration of a page from /WEB-INF/config/page/&lt;pageName&gt;.json, the folder
 * LoadPage also reads error.json from.
 */
public class LoadPageConfig {

	/**
	 * Returns null when the page has no configuration resource, so the caller shows the error
	 * page.
	 */
	public PageConfig execute(Session session, IResponder response, String pageName) throws Exception {
		InputStream in = null;
		InputStreamReader isr = null;
		try {
			in = response.getResourceContent("/WEB-INF/config/page/" + pageName + ".json");
			if (in == null) {
				return null;
			}
			// The file is read as UTF-8 whatever the platform charset.
			isr = new InputStreamReader(in, "UTF-8");

			Gson g = new Gson();
			return g.fromJson(isr, PageConfig.class);
		} finally {
			// The reader is closed before the stream. Close errors are swallowed so they cannot
			// replace the parsed result or a parse exception.
			if (isr != null) {
				try { isr.close(); } catch(Exception ex) {};
			}
			if (in != null) {
				try { in.close(); } catch(Exception ex) {};
			}
		}
	}
}
