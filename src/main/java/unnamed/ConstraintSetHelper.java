package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * Changes the constraints of a ConstraintLayout's children in one batch: a Builder starts from a copy of the
 * layout's current constraints, collects the changes and applies them all at once on commit().
 */
public class ConstraintSetHelper {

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

        Builder() {
            mSet.clone(mRoot);
        }

        /**
         * Removes the view's constraint on one side (a ConstraintSet side such as ConstraintSet.TOP).
         */
        public void clear(int viewId, int anchor) {
            mSet.clear(viewId, anchor);
        }

        /**
         * Places the view's top directly under the target's bottom.
         */
        public void connect(int viewId, int targetId) {
            mSet.connect(viewId, ConstraintSet.TOP, targetId, ConstraintSet.BOTTOM);
        }

        public void setMarginTop(int viewId, int px) {
            mSet.setMargin(viewId, ConstraintSet.TOP, px);
        }

        /**
         * Anchors the view's bottom to the bottom of its parent, the layout with the given id.
         */
        public void connectToParent(int viewId, int parentId) {
            mSet.connect(viewId, ConstraintSet.BOTTOM, parentId, ConstraintSet.BOTTOM);
        }

        public void constrainHeight(int viewId, int px) {
            mSet.constrainHeight(viewId, px);
        }

        /**
         * Applies the collected changes to the layout.
         */
        public void commit() {
            mSet.applyTo(mRoot);
        }
    }
}
