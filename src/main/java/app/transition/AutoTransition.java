package app.transition;

/** 默认过渡：淡出、移动与缩放、淡入，由 TransitionManager 填充。 */
public class AutoTransition extends TransitionSet {
}
