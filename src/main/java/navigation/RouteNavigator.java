/*
 * Collects navigation options: the constructor fills a RouteOptions with -1 target and animation
 * ids, and popUpTo records a pop target.
 */
package navigation;

public final class RouteNavigator {

    public final RouteOptions options;
    public boolean launchSingleTop;
    public boolean restoreState;
    public String popRoute;
    public boolean popped;
    public boolean needsRefresh;
    public int popIndex = -1;

    public RouteNavigator() {
        RouteOptions defaults = new RouteOptions();
        defaults.targetId = -1;
        defaults.enterAnimId = -1;
        defaults.exitAnimId = -1;
        options = defaults;
    }

    public final void popUpTo(String route, X3.c_2 builder) {
        // If f4.n_2.u0 returns true for the route, the method throws before any field changes.
        if (f4.n_2.u0(route)) {
            throw new IllegalArgumentException("Cannot pop up to an empty route");
        }
        this.popRoute = route;
        this.popIndex = -1;
        this.popped = false;
        PopResult result = new PopResult();
        // The builder edits a fresh PopResult; only its inclusive flag is copied back, into
        // popped.
        builder.b(result);
        this.popped = result.inclusive;
        this.needsRefresh = false;
    }

}
