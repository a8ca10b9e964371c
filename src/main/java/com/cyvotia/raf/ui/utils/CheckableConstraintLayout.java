package com.cyvotia.raf.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * An extension to {@link ConstraintLayout} that provide support for the {@link Checkable} interface.
 * The default ConstraintLayout doesn't implement Checkable.
 */
public class CheckableConstraintLayout extends ConstraintLayout implements Checkable{
    private boolean checked;

    /**
     * Setting both states lets selectors keyed on either activated or checked react.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_activated,
            android.R.attr.state_checked
    };

    /**
     * Instantiates a new Checkable constraint layout.
     *
     * @param context the context
     */
    public CheckableConstraintLayout(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Checkable constraint layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CheckableConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Checkable constraint layout.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public CheckableConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // mergeDrawableStates writes into free slots of this array, so spare room must be
        // reserved. The two checked states fit well within the extra 20.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 20);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean value) {
        // Skips the redraw when the state is unchanged.
        if (checked != value) {
            checked = value;
            invalidate();
            // This calls onCreateDrawableState again so the merged states take effect.
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
