/*
 * Robolectric tests for the transition package. Each test builds a root with three 100×100 views:
 * one to hide, one to resize and one to show. The tests freeze the choreographer and advance the
 * main looper in 10 ms steps. They then check visibility, alpha and size at chosen times during a
 * scene change.
 */
package app.transition;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class TransitionTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = new FrameLayout(activity);
    private final View hidden = add(View.VISIBLE);
    private final View resized = add(View.VISIBLE);
    private final View shown = add(View.GONE);

    {
        // Frames run only when the looper clock is advanced, so checks at given times give the
        // same result every run.
        ShadowChoreographer.setPaused(true);
        activity.setContentView(root);
        // Lets the first layout and draw happen, so the views have frames before any change.
        advance(20);
    }

    private View add(int visibility) {
        View view = new View(activity);
        view.setVisibility(visibility);
        root.addView(view, new FrameLayout.LayoutParams(100, 100));
        return view;
    }

    /** 逐帧推进时钟，让动画一帧一帧地走。 */
    private static void advance(long millis) {
        // Steps of 10 ms, e.g. 200 gives 20 steps, and 15 rounds up to two steps, or 20 ms.
        for (long time = 0; time < millis; time += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static boolean between(float alpha) {
        // A value strictly between 0 and 1 means a fade is in progress.
        return alpha > 0 && alpha < 1;
    }

    private void changeScene() {
        hidden.setVisibility(View.GONE);
        // The view goes from 100×100 to 200×50.
        resized.setLayoutParams(new FrameLayout.LayoutParams(200, 50));
        shown.setVisibility(View.VISIBLE);
    }

    @Test
    public void defaultTransitionFadesOutThenMovesThenFadesIn() {
        // Null picks the default sequence of fade-out, then move, then fade-in.
        TransitionManager.beginDelayedTransition(root, null);
        changeScene();
        advance(200);
        // Still shown while it fades out, even though the change set it to GONE.
        assertEquals(View.VISIBLE, hidden.getVisibility());
        assertTrue(between(hidden.getTransitionAlpha()));
        // The move phase has not begun after 200 ms.
        assertEquals(100, resized.getWidth());
        // The view that fades in is held at alpha 0 until its phase starts.
        assertEquals(0f, shown.getTransitionAlpha(), 0);
        advance(350);
        // After the fade-out, the captured GONE is restored.
        assertEquals(View.GONE, hidden.getVisibility());
        assertTrue(resized.getWidth() > 100 && resized.getWidth() < 200);
        assertEquals(0f, shown.getTransitionAlpha(), 0);
        advance(350);
        assertEquals(200, resized.getWidth());
        assertEquals(50, resized.getHeight());
        assertTrue(between(shown.getTransitionAlpha()));
        advance(1000);
        assertEquals(1f, hidden.getTransitionAlpha(), 0);
        assertEquals(1f, shown.getTransitionAlpha(), 0);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // Every finished transition has left the root's running list.
        assertTrue(TransitionManager.getRunningTransitions().get(root).isEmpty());
    }

    @Test
    public void setHandsItsSettingsToChildrenAndReportsOneRun() {
        TimeInterpolator linear = new LinearInterpolator();
        TransitionSet set = new TransitionSet();
        // Duration is set before the children are added and the interpolator after; both must
        // still reach each child.
        set.setDuration(200);
        set.addTransition(new FadeTransition(2));
        set.setInterpolator(linear);
        set.addTransition(new FadeTransition(1));
        for (Transition child : set.transitions) {
            assertEquals(200, child.duration);
            assertSame(linear, child.interpolator);
        }
        List<String> events = new ArrayList<>();
        set.addListener(new TransitionListener() {
            public void onTransitionStart(Transition transition) {
                events.add("start");
            }

            public void onTransitionEnd(Transition transition) {
                events.add("end");
            }
        });
        TransitionManager.beginDelayedTransition(root, set);
        changeScene();
        advance(100);
        assertTrue(between(hidden.getTransitionAlpha()) && between(shown.getTransitionAlpha()));
        advance(500);
        // Two children, but the set reports only one start and one end.
        assertEquals(List.of("start", "end"), events);
    }

    @Test
    public void runningTransitionPausesUntilTheNextFrameAndSkippedRootsAreLeftAlone() {
        // 只有弱引用指向该表，测试持有它以免被回收
        maps.CompactMap runningMap = TransitionManager.getRunningTransitions();
        TransitionManager.beginDelayedTransition(root, new FadeTransition(2));
        hidden.setVisibility(View.GONE);
        advance(100);
        // The fade-out still running on the root.
        Transition running = runningMap.get(root).get(0);
        TransitionManager.beginDelayedTransition(root, null);
        // A second call on a root that is already pending adds nothing.
        TransitionManager.beginDelayedTransition(root, null);
        assertEquals(1, TransitionManager.pendingScenes.size());
        // Beginning a new pending scene pauses the running fade until the next frame.
        assertTrue(running.animators.get(0).isPaused());
        shown.setVisibility(View.VISIBLE);
        advance(20);
        // The pre-draw played the new scene and resumed the earlier one.
        assertFalse(running.animators.get(0).isPaused());
        assertTrue(TransitionManager.pendingScenes.isEmpty());

        // A root that was never attached or laid out gets no pending scene.
        TransitionManager.beginDelayedTransition(new FrameLayout(activity), null);
        assertTrue(TransitionManager.pendingScenes.isEmpty());
        TransitionManager.beginDelayedTransition(root, null);
        ((ViewGroup) root.getParent()).removeView(root);
        // Detaching the root drops its pending scene.
        assertTrue(TransitionManager.pendingScenes.isEmpty());
        // Lets the remaining animators end before the test finishes.
        advance(1000);
    }

    @Test
    public void cloneCopiesChildrenAndDescribeIndentsThem() {
        TransitionSet set = new TransitionSet();
        set.addTransition(new FadeTransition(1));
        // The copy must hold its own children, so editing them leaves the original's child
        // unchanged.
        TransitionSet copy = (TransitionSet) set.clone();
        copy.transitions.get(0).setDuration(5);
        copy.addTransition(new BoundsTransition());
        assertEquals(1, set.transitions.size());
        assertEquals(-1, set.transitions.get(0).duration);
        // Children are listed under the set, indented two spaces further.
        assertEquals("TransitionSet:\n  FadeTransition: dur(5)\n  BoundsTransition:", copy.describe(""));
    }

    @Test
    public void setBoundsMovesAndResizesTheView() {
        // The arguments are left, top, right and bottom, not width and height.
        ViewUtils.setBounds(shown, 1, 2, 30, 40);
        assertEquals(1, shown.getLeft());
        assertEquals(2, shown.getTop());
        assertEquals(30, shown.getRight());
        assertEquals(40, shown.getBottom());
    }
}
