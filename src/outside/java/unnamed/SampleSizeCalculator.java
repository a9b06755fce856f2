/*
 * Sizing strategy in which mode changes only the scale factor: getSampleSize returns 2 for every
 * input and every mode. In mode 0 the scale factor is the larger of the width and height ratios.
 * Example: source 400x300 and request 200x200 give max(0.5, 0.667) = 0.667. Other modes return 1.
 */
package unnamed;

public final class SampleSizeCalculator
        extends SampleSizeStrategy
{

    public SampleSizeCalculator( int i)
    {
        super();
        this.mode = i;
    }

    @Override
    public final int getSampleSize(
             int sourceWidth,
             int sourceHeight,
             int requestedWidth,
             int requestedHeight)
    {
        switch(mode) {
            case 0:
                return 2;
            default:
                return 2;
        }

    }

    @Override
    public final   float getScaleFactor(
             int sourceWidth,
             int sourceHeight,
             int requestedWidth,
             int requestedHeight)
    {
        switch(mode) {
            case 0:
                // scale so the source covers the requested size on both axes
                return Math.max((float) requestedWidth / sourceWidth, (float) requestedHeight / sourceHeight);
            default:
                return 1.0F;
        }

    }

    public final int mode;
}
