/*
 * Routes three React Native view props to ReactVirtualViewManager setters. It converts each JS
 * value to the type the setter takes and sends any other prop to the base class.
 */
package unnamed;

import android.view.View;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.views.virtual.view.ReactVirtualViewManager;

public final class VirtualViewDelegate extends ReactLoggerBase
{
	public VirtualViewDelegate(BaseViewManager viewManager)
	{
		super(viewManager);
	}

	@Override
	public final void setProperty(View view, String propertyName, Object value)
	{
		BaseViewManager manager = (BaseViewManager)this.value;
		boolean b;
		switch (propertyName)
		{
			case "renderState":
				((ReactVirtualViewManager)manager).setRenderState(view, value == null ? 0 : ((Double)value).intValue());
				break;
			case "initialHidden":
				// Null becomes false.
				b = value != null && (boolean)value;
				((ReactVirtualViewManager)manager).setInitialHidden(view, b);
				break;
			case "removeClippedSubviews":
				b = value != null && (boolean)value;
				((ReactVirtualViewManager)manager).setRemoveClippedSubviews(view, b);
				break;
			default:
				super.setProperty(view, propertyName, value);
		}
	}
}
