package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * A drawable that shows one of its children at a time. The children and the shared settings live
 * in a {@link ContainerState}; subclasses choose the child with {@link #selectDrawable(int)}.
 * Fade durations are kept in the state but the switch between children is immediate.
 */
abstract class DrawableContainerCompat extends Drawable implements Drawable.Callback {
    private ContainerState containerState;
    private Drawable currDrawable;
    private int curIndex = -1;
    private int alpha = 0xFF;
    private boolean hasAlpha;
    private ColorFilter colorFilter;
    private boolean mutated;

    DrawableContainerCompat() {
    }

    /**
     * @return a copy of the current state, which {@link #mutate()} takes over
     */
    abstract ContainerState cloneConstantState();

    void setConstantState(ContainerState state) {
        containerState = state;
        // The child at the current index now comes from the new state.
        if (curIndex >= 0 && curIndex < state.getChildCount()) {
            currDrawable = state.children[curIndex];
            prepareDrawable(currDrawable);
        } else {
            currDrawable = null;
            curIndex = -1;
        }
    }

    /**
     * Keeps these resources for the children of copies made from this container's state.
     */
    void applyResources(Resources res) {
        containerState.res = res;
    }

    /**
     * Shows the child at {@code index}, or none when the index is out of range.
     *
     * @return true if the shown child changed
     */
    boolean selectDrawable(int index) {
        if (index == curIndex) {
            return false;
        }
        if (currDrawable != null) {
            currDrawable.setVisible(false, false);
        }
        if (index >= 0 && index < containerState.getChildCount()) {
            currDrawable = containerState.children[index];
            curIndex = index;
            prepareDrawable(currDrawable);
        } else {
            currDrawable = null;
            curIndex = -1;
        }
        invalidateSelf();
        return true;
    }

    /**
     * Brings a newly shown child up to this container's settings.
     */
    private void prepareDrawable(Drawable d) {
        if (hasAlpha) {
            d.setAlpha(alpha);
        }
        if (colorFilter != null) {
            d.setColorFilter(colorFilter);
        }
        d.setDither(containerState.dither);
        d.setVisible(isVisible(), true);
        d.setState(getState());
        d.setLevel(getLevel());
        d.setBounds(getBounds());
        if (Build.VERSION.SDK_INT >= 23) {
            d.setLayoutDirection(getLayoutDirection());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (currDrawable != null) {
            currDrawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        hasAlpha = true;
        this.alpha = alpha;
        if (currDrawable != null) {
            currDrawable.setAlpha(alpha);
        }
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        if (currDrawable != null) {
            currDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public void setDither(boolean dither) {
        containerState.dither = dither;
        if (currDrawable != null) {
            currDrawable.setDither(dither);
        }
    }

    @Override
    public int getOpacity() {
        return currDrawable == null || !currDrawable.isVisible()
                ? PixelFormat.TRANSPARENT : currDrawable.getOpacity();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (currDrawable != null) {
            currDrawable.setBounds(bounds);
        }
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return currDrawable != null && currDrawable.setState(state);
    }

    @Override
    protected boolean onLevelChange(int level) {
        return currDrawable != null && currDrawable.setLevel(level);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (currDrawable != null) {
            currDrawable.setVisible(visible, restart);
        }
        return changed;
    }

    @Override
    public void jumpToCurrentState() {
        if (currDrawable != null) {
            currDrawable.jumpToCurrentState();
        }
    }

    @Override
    public Drawable getCurrent() {
        return currDrawable != null ? currDrawable : this;
    }

    /**
     * With constant size, the largest size of all children; otherwise the shown child's.
     */
    @Override
    public int getIntrinsicWidth() {
        if (containerState.constantSize) {
            int max = -1;
            for (int i = 0; i < containerState.getChildCount(); i++) {
                max = Math.max(max, containerState.children[i].getIntrinsicWidth());
            }
            return max;
        }
        return currDrawable != null ? currDrawable.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        if (containerState.constantSize) {
            int max = -1;
            for (int i = 0; i < containerState.getChildCount(); i++) {
                max = Math.max(max, containerState.children[i].getIntrinsicHeight());
            }
            return max;
        }
        return currDrawable != null ? currDrawable.getIntrinsicHeight() : -1;
    }

    /**
     * With variable padding, the shown child's padding; otherwise the largest padding on each side
     * over all children, so the padding stays the same whichever child is shown.
     */
    @Override
    public boolean getPadding(Rect padding) {
        if (containerState.variablePadding) {
            if (currDrawable != null) {
                return currDrawable.getPadding(padding);
            }
            return super.getPadding(padding);
        }
        padding.set(0, 0, 0, 0);
        Rect child = new Rect();
        boolean any = false;
        for (int i = 0; i < containerState.getChildCount(); i++) {
            if (containerState.children[i].getPadding(child)) {
                any = true;
            }
            padding.left = Math.max(padding.left, child.left);
            padding.top = Math.max(padding.top, child.top);
            padding.right = Math.max(padding.right, child.right);
            padding.bottom = Math.max(padding.bottom, child.bottom);
        }
        return any;
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations() | containerState.getChangingConfigurations();
    }

    @Override
    public ConstantState getConstantState() {
        return containerState;
    }

    @Override
    public Drawable mutate() {
        if (!mutated && super.mutate() == this) {
            ContainerState clone = cloneConstantState();
            clone.mutate();
            setConstantState(clone);
            mutated = true;
        }
        return this;
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        super.applyTheme(theme);
        for (int i = 0; i < containerState.getChildCount(); i++) {
            Drawable child = containerState.children[i];
            if (child.canApplyTheme()) {
                child.applyTheme(theme);
            }
        }
    }

    @Override
    public boolean canApplyTheme() {
        for (int i = 0; i < containerState.getChildCount(); i++) {
            if (containerState.children[i].canApplyTheme()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        if (who == currDrawable) {
            invalidateSelf();
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (who == currDrawable) {
            scheduleSelf(what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (who == currDrawable) {
            unscheduleSelf(what);
        }
    }

    /**
     * The children of a container and the settings they share.
     */
    abstract static class ContainerState extends ConstantState {
        final DrawableContainerCompat owner;
        Resources res;
        Drawable[] children;
        int numChildren;

        int changingConfigurations;
        int childrenChangingConfigurations;
        boolean variablePadding;
        boolean constantSize;
        int enterFadeDuration;
        int exitFadeDuration;
        boolean dither = true;

        /**
         * @param orig  the state to copy, or null for an empty one; each child is copied through
         *              its own constant state when it has one
         * @param owner the container the children report to
         * @param res   the resources for the copied children, or null to keep the original's
         */
        ContainerState(ContainerState orig, DrawableContainerCompat owner, Resources res) {
            this.owner = owner;
            if (orig == null) {
                this.res = res;
                children = new Drawable[10];
                return;
            }
            this.res = res != null ? res : orig.res;
            changingConfigurations = orig.changingConfigurations;
            childrenChangingConfigurations = orig.childrenChangingConfigurations;
            variablePadding = orig.variablePadding;
            constantSize = orig.constantSize;
            enterFadeDuration = orig.enterFadeDuration;
            exitFadeDuration = orig.exitFadeDuration;
            dither = orig.dither;
            children = new Drawable[orig.children.length];
            numChildren = orig.numChildren;
            for (int i = 0; i < numChildren; i++) {
                Drawable child = orig.children[i];
                ConstantState cs = child.getConstantState();
                if (cs != null) {
                    child = this.res != null ? cs.newDrawable(this.res) : cs.newDrawable();
                }
                child.setCallback(owner);
                children[i] = child;
            }
        }

        int getCapacity() {
            return children.length;
        }

        int getChildCount() {
            return numChildren;
        }

        /**
         * Appends a child, hidden until it is selected.
         *
         * @return the child's index
         */
        int addChild(Drawable dr) {
            final int pos = numChildren;
            if (pos >= children.length) {
                growArray(pos, pos + 10);
            }
            dr.setVisible(false, true);
            dr.setCallback(owner);
            children[pos] = dr;
            numChildren++;
            childrenChangingConfigurations |= dr.getChangingConfigurations();
            return pos;
        }

        /**
         * Makes every child's state its own, so changes do not reach drawables sharing it.
         */
        void mutate() {
            for (int i = 0; i < numChildren; i++) {
                children[i].mutate();
            }
        }

        /**
         * Grows the children array to {@code newLength}, keeping the first {@code pos} children.
         */
        public void growArray(int pos, int newLength) {
            Drawable[] newChildren = new Drawable[newLength];
            System.arraycopy(children, 0, newChildren, 0, pos);
            children = newChildren;
        }

        @Override
        public int getChangingConfigurations() {
            return changingConfigurations | childrenChangingConfigurations;
        }
    }
}
