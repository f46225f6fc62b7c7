/*
 * Callback pair, one call for an expand and one for a collapse.
 */
package unnamed;

public interface ExpandListener {
    void onExpanded();

    void onCollapsed();
}
