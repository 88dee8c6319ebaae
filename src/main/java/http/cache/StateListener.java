package http.cache;

/**
 * Contract with a cancel action and an isActive status query.
 */
public interface StateListener {
    void cancel();
    boolean isActive();
}
