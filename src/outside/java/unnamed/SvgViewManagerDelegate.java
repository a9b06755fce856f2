package unnamed;

import android.view.View;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;

/**
 * One setter per SVG prop that can be set on a view from script.
 *
 * Setters for SVG filter element props; size and position take Dynamic values, so numbers or
 * strings are both accepted.
 */
public interface SvgViewManagerDelegate extends ViewManagerDelegate, ManagerInterfaceBase {
    void setClipPath(View view, String clipPath);
    void setClipRule(View view, int clipRule);
    void setDisplay(View view, String display);
    void setMarkerEnd(View view, String markerEnd);
    void setMarkerMid(View view, String markerMid);
    void setMarkerStart(View view, String markerStart);
    void setMask(View view, String mask);
    void setMatrix(View view, ReadableArray matrix);
    void setName(View view, String name);
    void setPointerEvents(View view, String pointerEvents);
    /**
     * Boolean prop; the others take strings, an int rule or a matrix array.
     */
    void setResponsible(View view, boolean responsible);

    void setFilterUnits(View view, String str);

    void setHeight(View view, Dynamic dynamic);

    void setPrimitiveUnits(View view, String str);

    void setWidth(View view, Dynamic dynamic);

    void setX(View view, Dynamic dynamic);

    void setY(View view, Dynamic dynamic);
}
