/*
 * Declares setters that apply SVG presentation properties from the React Native bridge to a view.
 * Clip, marker, mask and filter references are strings; fill, stroke, font and size values are
 * Dynamic; rules use ints; opacities and stroke metrics use floats.
 */
package unnamed;

import android.view.View;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;

public interface SvgViewManagerDelegate2 extends ViewPropertySetter {
  void setClipPath(View value, String morphism);

  void setClipRule(View value, int clipRule);

  /**
   * Boxed Integer, so a color can be absent as null.
   */
  void setColor(View value, Integer color);

  void setDisplay(View value, String display);

  void setMarkerMid(View value, String morphism);

  void setMarkerEnd(View value, String morphism);

  void setMarkerStart(View value, String morphism);

  /**
   * Dynamic lets one setter take whichever JavaScript type the prop arrives as.
   */
  void setFill(View value, Dynamic dynamic);

  void setFillOpacity(View value, float fillOpacity);

  void setFillRule(View value, int fillRule);

  void setFont(View value, Dynamic dynamic);

  void setFontSize(View value, Dynamic dynamic);

  void setFontWeight(View value, Dynamic dynamic);

  void setMask(View value, String morphism);

  /**
   * The matrix arrives as a bridge array of numbers.
   */
  void setMatrix(View value, ReadableArray matrix);

  void setName(View value, String name);

  void setPointerEvents(View value, String pointerEvents);

  void setResponsible(View value, boolean responsible);

  void setPropList(View value, ReadableArray propList);

  void setStroke(View value, Dynamic dynamic);

  void setStrokeDasharray(View value, Dynamic dynamic);

  void setStrokeDashoffset(View value, float strokeDashoffset);

  void setStrokeLinecap(View value, int strokeLinecap);

  void setStrokeLinejoin(View value, int strokeLinejoin);

  void setStrokeMiterlimit(View value, float strokeMiterlimit);

  void setStrokeOpacity(View value, float strokeOpacity);

  void setStrokeWidth(View value, Dynamic dynamic);

  void setVectorEffect(View value, int vectorEffect);

  void setFilter(View value, String filter);
}
