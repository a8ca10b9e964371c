/*
 * A drawable container that keeps one child per item, each with a state set. On every state change
 * it shows the first child whose set matches, falling back to a wildcard item. Inflation reads the
 * container flags from the root tag and then parses each item. An item's drawable comes from its
 * drawable attribute or from a nested drawable tag, and its state set comes from its other
 * attributes. Children and state sets live in a StateListState shared by drawables made from the
 * same constant state, until mutate gives this drawable its own copy of the state sets.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.res.TypedArrayUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A drawable whose visible child is chosen by matching the current state
 * against the state set of each <code>&lt;item></code>.
 */
class StateListDrawableCompat extends DrawableContainerCompat {
    /**
     * Set after mutate has copied the state, so the copy happens only once.
     */
    private boolean mutated;
    /**
     * Assigned only through setConstantState; holds the children and their state sets.
     */
    private StateListState stateListState;

    @Override
    ContainerState cloneConstantState() {
        // The new state shares this drawable's state-set array until mutate separates them.
        return newConstantState();
    }

    /**
     * Creates an empty drawable.
     */
    StateListDrawableCompat() {
        // With null state and resources, a new StateListState is made with an empty state-set
        // array sized to the container capacity.
        this(null, null);
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        // Delegate to the child state.
        boolean changed = super.onStateChange(stateSet);

        // The first match wins, so items must go from most to least specific. For items [pressed]
        // and [], a state of pressed plus enabled picks 0, and enabled alone picks 1.
        int idx = stateListState.indexOfStateSet(stateSet);

        if (idx < 0) {
            // When nothing matches, look for an item whose set matches the wildcard; if there is
            // none, idx stays -1.
            idx = stateListState.indexOfStateSet(StateSet.WILD_CARD);
        }

        // Returns true if either the super call or selectDrawable reports a change.
        if (selectDrawable(idx) || changed) {
            return true;
        }

        return false;
    }

    public void inflate(Context context, Resources r, XmlPullParser parser, AttributeSet attrs,
                        Resources.Theme theme) throws XmlPullParserException, IOException {
        TypedArray a = TypedArrayUtils.obtainAttributes(r,
                        theme, attrs, R.styleable.StateListDrawable);
        // The visible attribute defaults to true when absent.
        setVisible(a.getBoolean(
                R.styleable.StateListDrawable_android_visible, true), true);
        updateFromTypedArray(a);
        applyResources(r);
        // Recycled before the items are parsed; parseItems obtains its own typed array for each
        // item.
        a.recycle();
        parseItems(context, r, parser, attrs, theme);
        // Update state now
        onStateChange(getState());
    }

    private void updateFromTypedArray(TypedArray a) {
        // Each attribute falls back to the value already in the state, so attributes missing from
        // the XML keep their earlier settings.
        final StateListState state = stateListState;
        // Account for any configuration changes.
        if (Build.VERSION.SDK_INT >= 21) {
            // OR-ing keeps configuration bits gathered earlier;
            // TypedArray.getChangingConfigurations exists only from API 21.
            state.changingConfigurations |= a.getChangingConfigurations();
        }

        // Read the container flags and fade durations.
        state.variablePadding = a
                .getBoolean(
                        R.styleable.StateListDrawable_android_variablePadding,
                        state.variablePadding);
        state.constantSize = a
                .getBoolean(
                        R.styleable.StateListDrawable_android_constantSize,
                        state.constantSize);
        state.enterFadeDuration = a
                .getInt(R.styleable.StateListDrawable_android_enterFadeDuration,
                        state.enterFadeDuration);
        state.exitFadeDuration = a
                .getInt(R.styleable.StateListDrawable_android_exitFadeDuration,
                        state.exitFadeDuration);
        state.dither = a
                .getBoolean(R.styleable.StateListDrawable_android_dither, state.dither);
    }

    private void parseItems(Context context, Resources res,
                                    XmlPullParser parser, AttributeSet attrs,
                                    Resources.Theme theme)
            throws XmlPullParserException, IOException {
        final StateListState state = stateListState;
        // innerDepth is the depth of the root's direct children. With the root at depth 1, items
        // are at depth 2, and the root's end tag at depth 1 ends the loop.
        final int innerDepth = parser.getDepth() + 1;
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
            final int depth = parser.getDepth();
            if (depth < innerDepth
                    && type == XmlPullParser.END_TAG) {
                break;
            }
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            // Only item tags at child depth are handled; deeper tags are skipped unless the
            // nested-drawable branch below reads them.
            if (depth <= innerDepth && parser.getName().equals("item")) {
                final TypedArray a = TypedArrayUtils.obtainAttributes(res,
                                theme, attrs, R.styleable.StateListDrawableItem);
                Drawable dr = null;
                // Defaults to -1, so any id that is not above 0 means the item has no drawable
                // attribute.
                final int drawableRes = a.getResourceId(
                        R.styleable.StateListDrawableItem_android_drawable, -1);
                if (drawableRes > 0) {
                    dr = ResourceManagerInternal.get().getDrawable(context, drawableRes);
                }
                a.recycle();
                // Read while the parser is still on the item tag, because attrs follows the parser
                // and describes the child tag once the parser moves on.
                int[] states = extractStateSet(attrs);
                // Without a drawable attribute, the drawable must come from a child tag.
                if (dr == null) {
                    // Skips whitespace text, so the next event must be the child's start tag.
                    while ((type = parser.next()) == XmlPullParser.TEXT) {
                    }
                    if (type != XmlPullParser.START_TAG) {
                        throw new XmlPullParserException(
                                parser.getPositionDescription()
                                        + ": <item> tag requires a 'drawable' attribute or "
                                        + "child tag defining a drawable");
                    }
                    // The overload that takes a theme exists only from API 21.
                    if (Build.VERSION.SDK_INT >= 21) {
                        dr = Drawable.createFromXmlInner(res, parser, attrs, theme);
                    } else {
                        dr = Drawable.createFromXmlInner(res, parser, attrs);
                    }
                }
                // The position returned matches the child index, so a result from indexOfStateSet
                // selects the matching child.
                state.addStateSet(states, dr);
            }
        }
    }

    /**
     * Turns each attribute with a resource id, other than id and drawable, into a state: the
     * attribute id when true, negated when false. For state_pressed true and state_enabled false
     * the result is {pressed, -enabled}. The array is sized to all attributes, then trimmed to the
     * count used.
     */
    int[] extractStateSet(AttributeSet attrs) {
        int numAttrs = attrs.getAttributeCount();
        int[] states = new int[numAttrs];
        int i = 0;
        for (int attrIndex = 0; attrIndex < numAttrs; ++attrIndex) {
            final int attrResId = attrs.getAttributeNameResource(attrIndex);
            if (attrResId != 0 && attrResId != android.R.attr.id && attrResId != android.R.attr.drawable) {
                states[i++] = attrs.getAttributeBooleanValue(attrIndex, false) ?
                        attrResId : -attrResId;
            }
        }
        return StateSet.trimStateSet(states, i);
    }

    @Override
    public Drawable mutate() {
        // The state is copied only when super.mutate returns this drawable; the flag makes
        // repeated calls do nothing.
        if (!mutated && super.mutate() == this) {
            // Gives this drawable its own state sets, so later changes don't reach other drawables
            // that shared the original state.
            stateListState.mutate();
            mutated = true;
        }
        return this;
    }

    StateListState newConstantState() {
        return new StateListState(stateListState, this, null);
    }

    @Override
    public void applyTheme(Resources.Theme t) {
        super.applyTheme(t);

        // Reapply onStateChange based on newly-resolved configuration.
        onStateChange(getState());
    }

    @Override
    void setConstantState(ContainerState state) {
        super.setConstantState(state);
        // Other state types go to the superclass but leave stateListState unchanged.
        if (state instanceof StateListState) {
            stateListState = (StateListState) state;
        }
    }

    /**
     * State containing state drawables associated with a StateListDrawableCompat.
     */
    static class StateListState extends DrawableContainerCompat.ContainerState {
        /**
         * Parallel to the children: stateSets[i] is the state set for child i, and the array
         * length follows the container capacity.
         */
        int[][] stateSets;

        StateListState(StateListState orig, StateListDrawableCompat owner, Resources res) {
            super(orig, owner, res);
            if (orig != null) {
                // Shares the array itself, not a copy, until mutate is called.
                stateSets = orig.stateSets;
            } else {
                stateSets = new int[getCapacity()][];
            }
        }

        @Override
        void mutate() {
            final int[][] sets = stateSets;
            // Clones every inner array into a new outer array; empty slots beyond the children
            // stay null.
            final int N = sets.length;
            final int[][] newSets = new int[N][];
            for (int i = N - 1; i >= 0; i--) {
                newSets[i] = sets[i] != null ? sets[i].clone() : null;
            }
            stateSets = newSets;
        }

        int addStateSet(int[] stateSet, Drawable drawable) {
            // addChild may first grow the arrays through growArray, so stateSets is indexed only
            // after it returns.
            final int pos = addChild(drawable);
            stateSets[pos] = stateSet;
            return pos;
        }

        int indexOfStateSet(int[] stateSet) {
            final int[][] stateSets = this.stateSets;
            // Only the first getChildCount entries are searched; spare capacity slots are ignored.
            final int N = getChildCount();
            for (int i = 0; i < N; i++) {
                if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public Drawable newDrawable() {
            // Goes through the (state, res) constructor, which wraps this state in a new
            // StateListState that shares its arrays.
            return new StateListDrawableCompat(this, null);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new StateListDrawableCompat(this, res);
        }

        @Override
        public void growArray(int pos, int length) {
            // Copies only the first pos entries into an array of the new length, leaving room for
            // more children.
            super.growArray(pos, length);
            final int[][] nsets = new int[length][];
            System.arraycopy(stateSets, 0, nsets, 0, pos);
            stateSets = nsets;
        }
    }

    @Override
    public boolean isStateful() {
        // Always true, so the framework delivers state changes to this drawable even when no item
        // depends on a state.
        return true;
    }

    /**
     * Wraps the given state in a new one that shares its arrays, then selects the child for the
     * current state right away.
     */
    StateListDrawableCompat(StateListState state, Resources res) {
        super();

        setConstantState(new StateListState(state, this, res));
        onStateChange(getState());
    }

    /**
     * Uses the given state directly, with no copy and no child selection; with null,
     * stateListState stays unset until setConstantState is called.
     */
    StateListDrawableCompat(StateListState state) {
        super();
        if (state != null) {
            setConstantState(state);
        }
    }
}
