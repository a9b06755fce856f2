/*
 * Static geometry and path helpers: point addition, clamping, an integer floor modulus, linear
 * interpolation, and building an Android Path from PathData made of cubic segments. collectMatches
 * adds a node to a result list when a MatchPath filter accepts its name.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public abstract class GeometryUtils {
    /**
     * Shared scratch point. Every call to toPath overwrites it to hold the previous vertex while
     * it walks the segments.
     */
    public static final PointF tempPoint = new PointF();

    public static PointF addPoints(PointF a, PointF b) {
        return new PointF(a.x + b.x, a.y + b.y);
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int clampByte(int i) {
        return Math.max(0, Math.min(255, i));
    }

    /**
     * Both arguments are truncated to int, and the result takes the divisor's sign. Example: for
     * -7 and 3 the quotient is -2, the signs differ and the remainder is nonzero, so the quotient
     * becomes -3 and the result is -7 - 3*(-3) = 2. A divisor that truncates to 0 throws
     * ArithmeticException.
     */
    public static int floorMod(float f, float f2) {
        int x = (int) f;
        int y = (int) f2;
        int quotient = x / y;
        boolean sameSign = (x ^ y) >= 0;
        // Round the quotient towards negative infinity.
        if (!sameSign && x % y != 0) {
            quotient--;
        }
        return x - y * quotient;
    }

    public static void toPath(PathData pathData, Path path) {
        path.reset();
        PointF pointF = pathData.start;
        ArrayList segs = pathData.segments;
        path.moveTo(pointF.x, pointF.y);
        float latestX = pointF.x;
        float latestY = pointF.y;
        PointF tempPoint2 = tempPoint;
        tempPoint2.set(latestX, latestY);
        for (int j = 0; j < segs.size(); ++j) {
            CubicSegment cubePoint = (CubicSegment) segs.get(j);
            PointF pointF2 = cubePoint.controlPoint1;
            PointF pointF3 = cubePoint.controlPoint2;
            PointF pointF4 = cubePoint.vertex;
            // A segment whose first control point is the previous vertex and whose second control
            // point is its own vertex is a straight line, so it is drawn as a lineTo.
            if (pointF2.equals(tempPoint2) && pointF3.equals(pointF4)) {
                path.lineTo(pointF4.x, pointF4.y);
            } else {
                path.cubicTo(pointF2.x, pointF2.y, pointF3.x, pointF3.y, pointF4.x, pointF4.y);
            }
            // The vertex is remembered so the next segment can be compared with it.
            tempPoint2.set(pointF4.x, pointF4.y);
        }
        if (pathData.closed) {
            path.close();
        }
    }

    public static float lerp(float f, float f2, float f3) {
        return StateEnumUtils.interpolate(f2, f, f3, f);
    }

    public static void collectMatches(MatchPath matchFilter, int depth, ArrayList<MatchPath> into, MatchPath basePath, MatchNode node) {
        // Adds a new MatchPath only when the filter accepts this node's name at depth. The result
        // is built from basePath plus the name and has the node attached; when the name is
        // rejected, nothing is added.
        if (matchFilter.accepts(depth, node.getName())) {
            String newName = node.getName();
            MatchPath newPath = new MatchPath(basePath);
            newPath.names.add(newName);
            MatchPath resultPath = new MatchPath(newPath);
            resultPath.node = node;
            into.add(resultPath);
        }

    }
}
