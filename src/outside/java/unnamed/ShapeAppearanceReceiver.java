/*
 * Declares one callback that hands a ShapeAppearanceModel to the implementing object.
 */
package unnamed;

public interface ShapeAppearanceReceiver
{
	public void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel);
}
