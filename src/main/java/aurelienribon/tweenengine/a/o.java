package aurelienribon.tweenengine.a;

/**
 * @see m
 */
final class o extends m
{
	@Override public final float a(float time)
	{
		// Equals 2t - t², so 0.5 gives 0.75 and 1 gives 1.
		return -time * (time - 2);
	}

	@Override public final String toString()
	{
		return "Quad.OUT";
	}
}
