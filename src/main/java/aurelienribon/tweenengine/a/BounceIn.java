package aurelienribon.tweenengine.a;

/**
 * @see Bounce
 */
final class BounceIn extends Bounce
{
	@Override public final float compute(float time)
	{
		// Time is reversed and the result flipped, turning OUT end for end.
		return 1 - OUT.compute(1-time);
	}

	@Override public final String toString()
	{
		return "Bounce.IN";
	}
}
