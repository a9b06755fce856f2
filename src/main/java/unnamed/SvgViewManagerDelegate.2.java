package unnamed;

import android.view.View;

import com.facebook.react.bridge.Dynamic;

/**
 * Setters for SVG filter element props; size and position take Dynamic values, so numbers or
 * strings are both accepted.
 */
public interface SvgViewManagerDelegate extends ManagerInterfaceBase {
    void setFilterUnits(View view, String str);

    void setHeight(View view, Dynamic dynamic);

    void setName(View view, String str);

    void setPrimitiveUnits(View view, String str);

    void setWidth(View view, Dynamic dynamic);

    void setX(View view, Dynamic dynamic);

    void setY(View view, Dynamic dynamic);
}
