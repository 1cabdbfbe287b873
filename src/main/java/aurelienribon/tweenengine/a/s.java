package aurelienribon.tweenengine.a;

/**
 * @see q
 */
final class s extends q
{
	@Override public final float a(float time)
	{
		// t runs -1..0. Time 0.5 gives 1 - 0.0625 = 0.9375.
		float t = time - 1;
		return -(t * (t*t*t) - 1);
	}

	@Override public final String toString()
	{
		return "Quart.OUT";
	}
}
