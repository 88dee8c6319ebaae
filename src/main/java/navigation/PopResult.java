/*
 * Mutable holder for the inclusive flag that a popUpTo builder sets; it starts false.
 */
package navigation;

public final class PopResult {


    public boolean inclusive;

}
