/*
 * Adds nothing, so it behaves exactly as ViewUtilsBase.
 */
package app.transition;

public class ViewUtilsApi22 extends ViewUtilsBase {
}
