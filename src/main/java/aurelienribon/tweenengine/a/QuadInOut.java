/*
 * Quadratic ease-in-out: time is doubled; below 1 the result is half a square, otherwise it is a
 * mirrored ease-out, and 0.5 maps to 0.5.
 */
package aurelienribon.tweenengine.a;

/**
 * @see Quad
 */
final class QuadInOut extends Quad
{
	@Override public final float compute(float time)
	{
		float result;

		if ((time *= 2) < 1)
			result = .5f * time * time;
		else
			result = -.5f * ((--time)*(time-2) - 1);

		return result;
	}

	@Override public final String toString()
	{
		return "Quad.INOUT";
	}
}
