package aurelienribon.tweenengine.a;

/**
 * @see Bounce
 */
final class BounceInOut extends Bounce
{
	@Override public final float compute(float time)
	{
		// The first half uses IN and the second uses OUT, each on doubled time and scaled to half
		// height.
		return
			time < .5f ?
			IN.compute(2*time) * .5f :
			OUT.compute(2*time-1) * .5f + .5f;
	}

	@Override public final String toString()
	{
		return "Bounce.INOUT";
	}
}
