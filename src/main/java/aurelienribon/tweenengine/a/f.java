package aurelienribon.tweenengine.a;

/**
 * @see e
 */
final class f extends e
{
	@Override public final float a(float time)
	{
		// Time is reversed and the result flipped, turning b.a end for end.
		return 1 - b.a(1-time);
	}

	@Override public final String toString()
	{
		return "Bounce.IN";
	}
}
