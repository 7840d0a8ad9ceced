/*
 * Runs a scene's exit action when it is a Runnable and ignores anything else.
 */
package app.transition;

public final class Scene {
    /** 退出场景根上的当前场景：其退出动作是 Runnable 时执行，否则什么也不做。 */
    public static void exit(Object exitAction) {
        if (exitAction instanceof Runnable) {
            ((Runnable) exitAction).run();
        }
    }
}
