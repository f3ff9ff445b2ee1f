// Stand-in for the outside library org.restlet (served by no package registry here):
// it holds only the members this tree calls.
package org.restlet.data;

import java.net.URI;

/**
 * A URI reference.
 */
public class Reference {
    private final String uri;

    /**
     * @param uri the URI text
     */
    public Reference(String uri) {
        this.uri = uri;
    }

    /**
     * The reference as a java.net.URI.
     *
     * @throws IllegalArgumentException if the text is not a valid URI
     */
    public URI toUri() {
        return URI.create(this.uri);
    }
}
