/*
 * Supplies the path a moving view's corner follows between two points.
 */
package motion;

import android.graphics.Path;

/** 视图角点从起点到终点所走的路径。 */
public interface PathMotionSpec {
    Path getPath(float startX, float startY, float endX, float endY);
}
