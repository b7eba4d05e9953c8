/*
 * Static prepare method with an empty body; calling it has no effect.
 */
package app.home;

public abstract class Preparer {
    public static void prepare() {
    }
}
