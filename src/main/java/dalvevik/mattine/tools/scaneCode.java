/*
 * Declares a class in this package that has no members.
 */
package dalvevik.mattine.tools;

public class scaneCode {}
