package aurelienribon.tweenengine.a;

/**
 * @see e
 */
final class h extends e
{
	@Override public final float a(float time)
	{
		// The first half uses a and the second uses b, each on doubled time and scaled to half
		// height.
		return
			time < .5f ?
			a.a(2*time) * .5f :
			b.a(2*time-1) * .5f + .5f;
	}

	@Override public final String toString()
	{
		return "Bounce.INOUT";
	}
}
