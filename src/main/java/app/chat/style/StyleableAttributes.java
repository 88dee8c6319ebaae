/*
 * Holds one shared, fixed-order array of twelve integer attribute IDs and no logic.
 */
package app.chat.style;

public abstract class StyleableAttributes {
    public static final int[] ATTRIBUTE_IDS = new int[]{16842948, 16842987, 16842993, 2130837523, 2130837524, 2130837525, 2130837526, 2130837527, 2130837549, 2130837574, 2130837595, 2130837596};
}
