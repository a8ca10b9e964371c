package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Changes the constraints of a ConstraintLayout's children in one batch: a Builder starts from a copy of the
 * layout's current constraints, collects the changes and applies them all at once on commit(). A batch equal to
 * the last one applied to the same layout is not applied again: applying always requests a new layout pass.
 */
public class ConstraintSetHelper {

    /** The last batch applied to each layout (used on the main thread only). */
    private static final Map<ConstraintLayout, List<List<Object>>> sApplied = new WeakHashMap<>();

    private final ConstraintLayout mRoot;

    public ConstraintSetHelper(ConstraintLayout root) {
        mRoot = root;
    }

    /**
     * Starts a batch from the layout's current constraints. Every direct child of the layout needs an id.
     */
    public Builder createBuilder() {
        return new Builder();
    }

    public class Builder {

        private final ConstraintSet mSet = new ConstraintSet();
        private final List<List<Object>> mChanges = new ArrayList<>();

        Builder() {
            mSet.clone(mRoot);
        }

        /**
         * Removes the view's constraint on one side (a ConstraintSet side such as ConstraintSet.TOP).
         */
        public void clear(int viewId, int anchor) {
            mSet.clear(viewId, anchor);
            record("clear", viewId, anchor);
        }

        /**
         * Places the view's top directly under the target's bottom.
         */
        public void connect(int viewId, int targetId) {
            mSet.connect(viewId, ConstraintSet.TOP, targetId, ConstraintSet.BOTTOM);
            record("connect", viewId, targetId);
        }

        public void setMarginTop(int viewId, int px) {
            mSet.setMargin(viewId, ConstraintSet.TOP, px);
            record("setMarginTop", viewId, px);
        }

        /**
         * Anchors the view's bottom to the bottom of its parent, the layout with the given id.
         */
        public void connectToParent(int viewId, int parentId) {
            mSet.connect(viewId, ConstraintSet.BOTTOM, parentId, ConstraintSet.BOTTOM);
            record("connectToParent", viewId, parentId);
        }

        public void constrainHeight(int viewId, int px) {
            mSet.constrainHeight(viewId, px);
            record("constrainHeight", viewId, px);
        }

        /**
         * Applies the collected changes to the layout, unless they are the batch last applied to it.
         */
        public void commit() {
            if (mChanges.equals(sApplied.get(mRoot))) {
                return;
            }
            mSet.applyTo(mRoot);
            sApplied.put(mRoot, mChanges);
        }

        private void record(Object... change) {
            mChanges.add(Arrays.asList(change));
        }
    }
}
