/*
 * Adapts MaEasing curves to the scene2d Interpolator interface with pooled instances: $ takes one
 * from a pool (4 initial, 100 max) and sets its curve, and finished returns it. getInterpolation
 * calls ease with start 0, change 1 and duration 1, so progress 0 to 1 maps onto the curve's 0 to
 * 1 range.
 */
package ixbevik.memoryowlhd;

import com.badlogic.gdx.scenes.scene2d.Interpolator;
import com.badlogic.gdx.utils.Pool;

public class MaEasingInterpolator implements Interpolator
{
    private static final Pool<MaEasingInterpolator> pool = new Pool<MaEasingInterpolator>(4, 100) {
        @Override
        protected MaEasingInterpolator newObject () {
            return new MaEasingInterpolator();
        }
    };

    private MaEasingType type;

    static public MaEasingInterpolator $(MaEasingType tp)
    {
        MaEasingInterpolator inter = pool.obtain();
        inter.type=tp;
        return inter;
    }
    static public MaEasingInterpolator $()
    {
        return $(MaEasingType.easeInExpo);
    }

    MaEasingInterpolator()
    {
    }

    @Override
    public void finished () {
        pool.free(this);
    }

    @Override
    public float getInterpolation (float input)
    {
        return MaEasing.ease(type,input,0,1,1);
    }

    @Override
    public Interpolator copy ()
    {
    	return $(type);   
    }
}
