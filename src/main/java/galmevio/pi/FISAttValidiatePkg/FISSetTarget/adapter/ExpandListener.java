package galmevio.pi.FISAttValidiatePkg.FISSetTarget.adapter;

/**
 * Told by ExpandableLinearLayout when toggle() has shown or hidden the layout.
 */
public interface ExpandListener {

    void onExpandComplete();

    void onCollapseComplete();
}
