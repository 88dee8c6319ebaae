/*
 * Its a method returns a new RouteViewModel on every call, whatever class is passed.
 */
package navigation;

public final class ViewModelFactory implements androidx.lifecycle.O_2 {

    @Override
    public final androidx.lifecycle.M_2 a(Class modelClass) {
        return new RouteViewModel();
    }
}
