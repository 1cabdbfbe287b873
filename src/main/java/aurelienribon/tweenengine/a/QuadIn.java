/*
 * Quadratic ease-in: returns time squared, so 0.5 maps to 0.25.
 */
package aurelienribon.tweenengine.a;

/**
 * @see Quad
 */
final class QuadIn extends Quad
{
	@Override public final float compute(float time)
	{
		return time * time;
	}

	@Override public final String toString()
	{
		return "Quad.IN";
	}
}
