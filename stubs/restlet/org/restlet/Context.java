// Stand-in for the outside library org.restlet (served by no package registry here):
// it holds only the members this tree calls.
package org.restlet;

import java.util.logging.Logger;

/**
 * Restlet context: only the logger that the Restlet framework logs to.
 */
public class Context {
    /**
     * The logger of the Restlet framework.
     */
    public static Logger getCurrentLogger() {
        // Always the org.restlet logger, unlike Restlet, which gives the current context's logger
        // when one is set.
        return Logger.getLogger("org.restlet");
    }
}
