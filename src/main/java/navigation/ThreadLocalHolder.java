/*
 * Loading this class constructs one ThreadLocal in its static initializer; the class has no
 * members.
 */
package navigation;

public final class ThreadLocalHolder {

    static {
        new ThreadLocal<>();
    }

}
