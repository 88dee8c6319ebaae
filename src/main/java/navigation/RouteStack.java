/*
 * Holds a mutable list of items, created empty, and a title that starts null.
 */
package navigation;

import java.util.ArrayList;

public final class RouteStack {

    public final ArrayList items = new ArrayList<>();

    public String title;

}
