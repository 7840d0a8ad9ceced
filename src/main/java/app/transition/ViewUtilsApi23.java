/*
 * Adds nothing, so it inherits ViewUtilsBase behavior through ViewUtilsApi22.
 */
package app.transition;

public class ViewUtilsApi23 extends ViewUtilsApi22 {
}
