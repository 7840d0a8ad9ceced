package androidx.activity;

public final class h_2 {
    /** 场景的退出动作：是 Runnable 时执行，否则什么也不做。 */
    public static void g(Object exitAction) {
        if (exitAction instanceof Runnable) {
            ((Runnable) exitAction).run();
        }
    }
}
