/*
 * Quadratic ease-out t(2 - t): 0.5 maps to 0.75, and 1 maps to 1.
 */
package aurelienribon.tweenengine.a;

/**
 * @see Quad
 */
final class QuadOut extends Quad
{
	@Override public final float compute(float time)
	{
		return -time * (time - 2);
	}

	@Override public final String toString()
	{
		return "Quad.OUT";
	}
}
