/*
 * Immutable pairing of a route name with its AdminChipUpdate handler.
 */
package navigation;

public final class NamedRoute {

    public NamedRoute(String name, AdminChipUpdate handler) {
        this.name = name;
        this.handler = handler;
    }

    public final String name;

    public final AdminChipUpdate handler;

}
