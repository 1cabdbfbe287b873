/*
 * Quartic ease-out 1 - (t - 1)^4: 0.5 maps to 0.9375, and 1 maps to 1.
 */
package aurelienribon.tweenengine.a;

/**
 * @see Quart
 */
final class QuartOut extends Quart
{
	@Override public final float compute(float time)
	{
		float t = time - 1;
		return -(t * (t*t*t) - 1);
	}

	@Override public final String toString()
	{
		return "Quart.OUT";
	}
}
