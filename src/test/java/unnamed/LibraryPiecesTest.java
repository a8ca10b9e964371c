/*
 * Exercises library helper classes under Robolectric, which supplies working Android drawables,
 * resources, activity lifecycles and a resizable default display on the JVM. Each test builds the
 * object under test, drives it through a fixed sequence of calls, and asserts only its observable
 * effects. The tests share no state. Every server, store, job and activity is created inside the
 * test that uses it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.cyvotia.inapp.utils.KeyboardUtils;
import com.cyvotia.raf.ui.fragments.RafViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void lottieKeyframeScaleAndValueCallback() {
        // Frames 0 to 100 (Lottie ends a composition 0.01 frame before "op").
        LottieComposition composition = LottieCompositionFactory.fromJsonStringSync(
                "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":100.01,\"w\":10,\"h\":10,\"layers\":[]}", null).getValue();
        // The last two arguments are frames 25 and 50. Against the 0 to 100 frame span, they give
        // progress 25/100 = 0.25 and 50/100 = 0.5.
        Keyframe<Float> keyframe = new Keyframe<>(composition, 1f, 2f, null, 25f, 50f);
        assertEquals(0.25f, keyframe.getStartProgress(), 0f);
        assertEquals(0.5f, keyframe.getEndProgress(), 0f);
        // Together with the next line, this pins the range as half-open. The start progress 0.25
        // counts as inside, and the end progress 0.5 does not.
        assertTrue(keyframe.containsProgress(0.25f));
        assertFalse(keyframe.containsProgress(0.5f));
        // A null end frame makes the keyframe run to the end of the composition, so its end
        // progress is 1.
        assertEquals(1f, new Keyframe<>(composition, 1f, 2f, null, 25f, null).getEndProgress(), 0f);
        // A keyframe built from a value alone covers the range [0, 1): it contains 0 but not 1.
        Keyframe<Float> still = new Keyframe<>(3f);
        assertTrue(still.containsProgress(0f) && !still.containsProgress(1f));

        // A fresh ScaleXY starts at (1, 1), so it needs no setScale call to mean "unscaled".
        ScaleXY scale = new ScaleXY();
        assertTrue(scale.isScaleEqualTo(1f, 1f));
        scale.setScale(2f, 0.5f);
        assertTrue(scale.isScaleEqualTo(2f, 0.5f));

        // A callback built with a fixed value returns it whatever frames, values and progresses it
        // is given.
        assertEquals(Integer.valueOf(7),
                new AnimationValueCallback<>(7).getInterpolatedValue(0f, 10f, 1, 2, 0.5f, 0.6f, 0.7f));
        AnimationValueCallback<Integer> fromFrame = new AnimationValueCallback<Integer>() {
            @Override
            public Integer getValue(LottieFrameInfo<Integer> frameInfo) {
                return frameInfo.getEndValue() + (int) frameInfo.getEndFrame();
            }
        };
        // The result 12 is the end value 2 plus the end frame 10. This pins the argument order:
        // the second argument is the end frame and the fourth is the end value.
        assertEquals(Integer.valueOf(12), fromFrame.getInterpolatedValue(0f, 10f, 1, 2, 0.5f, 0.6f, 0.7f));
    }

    @Test
    public void drawableWrapperForwardsAndStateListPicksTheDrawableOfTheState() throws Exception {
        ColorDrawable inner = new ColorDrawable(Color.RED);
        DrawableWrapper wrapper = new DrawableWrapper(inner);
        wrapper.setBounds(1, 2, 30, 40);
        wrapper.setAlpha(0x80);
        wrapper.setState(new int[] {android.R.attr.state_pressed});
        wrapper.setLevel(5);
        // Each setter on the wrapper must reach the inner drawable: bounds, alpha 0x80, state and
        // level.
        assertEquals(new Rect(1, 2, 30, 40), inner.getBounds());
        assertEquals(0x80, inner.getAlpha());
        assertEquals(android.R.attr.state_pressed, inner.getState()[0]);
        assertEquals(5, inner.getLevel());
        final List<Drawable> invalidated = new ArrayList<>();
        wrapper.setCallback(new Drawable.Callback() {
            @Override public void invalidateDrawable(Drawable who) { invalidated.add(who); }

            @Override public void scheduleDrawable(Drawable who, Runnable what, long when) { }

            @Override public void unscheduleDrawable(Drawable who, Runnable what) { }
        });
        // The invalidation arrives with the wrapper, not the inner drawable, as its source. So the
        // wrapper must be the inner drawable's callback and pass the call on as itself.
        inner.invalidateSelf();
        assertEquals(1, invalidated.size());
        assertSame(wrapper, invalidated.get(0));
        wrapper.setWrappedDrawable(new ColorDrawable(Color.BLUE));
        // Swapping the wrapped drawable must detach the old one. Otherwise its later invalidations
        // would still reach this callback.
        assertNull(inner.getCallback());

        Context context = RuntimeEnvironment.getApplication();
        XmlResourceParser parser = context.getResources().getXml(R.drawable.selector_reward_background);
        // Skips START_DOCUMENT and any other events so that inflate receives the parser positioned
        // on the <selector> tag.
        while (parser.next() != XmlPullParser.START_TAG) {
            // up to <selector>
        }
        StateListDrawableCompat states = new StateListDrawableCompat();
        states.inflate(context, context.getResources(), parser, Xml.asAttributeSet(parser), context.getTheme());
        int selected = context.getColor(R.color.raf_reward_background_selected);
        // The checked state resolves to the item coloured raf_reward_background_selected.
        states.setState(new int[] {android.R.attr.state_checked});
        assertEquals(selected, ((ColorDrawable) states.getCurrent()).getColor());
        // An empty state set falls through to the resource's bitmap item.
        states.setState(new int[0]);
        assertTrue(states.getCurrent() instanceof BitmapDrawable);
        // The enabled plus activated state set must resolve to the selected colour as well.
        states.setState(new int[] {android.R.attr.state_enabled, android.R.attr.state_activated});
        assertEquals(selected, ((ColorDrawable) states.getCurrent()).getColor());
    }

    @Test
    public void lifecycleBindingRunsTheControllerWithTheLifecycle() {
        ActivityController<ComponentActivity> activity = Robolectric.buildActivity(ComponentActivity.class);
        final List<String> calls = new ArrayList<>();
        // A Job with no parent, so only the binding can cancel it.
        Job job = JobKt.Job(null);
        new LifecycleBinding(activity.get().getLifecycle(), Lifecycle.State.STARTED, new Startable() {
            @Override public void start() { calls.add("start"); }

            @Override public void stop() { calls.add("stop"); }

            @Override public void destroy() { calls.add("destroy"); }
        }, job);
        // Reaching STARTED must call start(). The test checks the last call rather than a count of
        // calls.
        activity.create().start();
        assertEquals("start", calls.get(calls.size() - 1));
        // Dropping below STARTED (pause, then stop) must call stop().
        activity.resume().pause().stop();
        assertEquals("stop", calls.get(calls.size() - 1));
        activity.destroy();
        assertEquals("destroy", calls.get(calls.size() - 1));
        // Destroying the activity must cancel the job passed to the binding as well as call
        // destroy().
        assertTrue(job.isCancelled());
    }

    @Test
    public void viewModelLazyKeepsOneViewModelWhoseScopeEndsWithIt() {
        final ViewModelStore store = new ViewModelStore();
        ViewModelLazy<RafViewModel> lazy = new ViewModelLazy<>(JvmClassMappingKt.getKotlinClass(RafViewModel.class),
                () -> store, ViewModelProvider.NewInstanceFactory::new);
        // The view model is only created on the first getValue call.
        assertFalse(lazy.isInitialized());
        RafViewModel viewModel = lazy.getValue();
        assertSame(viewModel, lazy.getValue());
        // A ViewModelProvider on the same store returns the same instance, so the lazy must store
        // it under the provider's default key for the class.
        assertSame(viewModel, new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory())
                .get(RafViewModel.class));

        CoroutineScope scope = ViewModelCoroutineScopeKt.getViewModelScope(viewModel);
        // The scope is created once per view model and then reused.
        assertSame(scope, ViewModelCoroutineScopeKt.getViewModelScope(viewModel));
        Job job = JobKt.getJob(scope.getCoroutineContext());
        assertTrue(job.isActive());
        // Clearing the store clears its view models, which must cancel the job of the view model's
        // scope.
        store.clear();
        assertTrue(job.isCancelled());
    }

    @Test
    public void keyboardCountsAsOpenWhenItCoversMoreThan100dpAndKeyboardUtilsPast200dp() {
        // setup() runs the activity through create, start and resume, so the decor view has a
        // height before it is measured.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(ActivityExtensionsKt.isKeyboardOpen(activity));
        List<Boolean> visible = new ArrayList<>();
        KeyboardUtils keyboard = new KeyboardUtils(activity.getWindow().getDecorView(), visible::add);
        // Nothing covers the window yet, so this first layout pass reports false.
        keyboard.onGlobalLayout();
        // An open keyboard shrinks the window's visible frame (Robolectric's is the display's size)
        // below the root view's height.
        int rootHeight = activity.getWindow().getDecorView().getHeight();
        // Shrinks are given in dp and converted to pixels. At density 2, for example, 90 dp
        // becomes 180 px.
        float density = activity.getResources().getDisplayMetrics().density;
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setHeight(rootHeight - (int) (90 * density));
        // A 90 dp shrink is below the 100 dp threshold of isKeyboardOpen.
        assertFalse(ActivityExtensionsKt.isKeyboardOpen(activity));
        display.setHeight(rootHeight - (int) (120 * density));
        assertTrue(ActivityExtensionsKt.isKeyboardOpen(activity));
        // At 120 dp, KeyboardUtils still adds nothing, because its threshold is 200 dp.
        keyboard.onGlobalLayout();
        display.setHeight(rootHeight - (int) (210 * density));
        keyboard.onGlobalLayout();
        // The list holds false from the first pass and nothing from the 120 dp pass. The true
        // comes only once the shrink reaches 210 dp.
        assertEquals(List.of(false, true), visible);
    }
}
