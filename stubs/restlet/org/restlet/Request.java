// Stand-in for the outside library org.restlet (served by no package registry here):
// it holds only the members this tree calls.
package org.restlet;

/**
 * A Restlet request; the tree uses it only as a parameter type.
 */
public class Request {
}
