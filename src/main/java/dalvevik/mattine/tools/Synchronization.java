/*
 * A Thread subclass that declares no fields, constructors or methods of its own.
 */
package dalvevik.mattine.tools;

public class Synchronization extends Thread {
}
