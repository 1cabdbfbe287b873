/*
 * Quartic ease-in-out: a doubled time below 1 gives half its fourth power; otherwise time minus 2
 * gives the mirrored curve, which ends at 1.
 */
package aurelienribon.tweenengine.a;

/**
 * @see Quart
 */
final class QuartInOut extends Quart
{
	@Override public final float compute(float time)
	{
		float result;

		if ((time *= 2) < 1)
			result = .5f * time * time * time * time;
		else
			result = -.5f * ((time-=2)*(time*time*time) - 2);

		return result;
	}

	@Override public final String toString()
	{
		return "Quart.INOUT";
	}
}
