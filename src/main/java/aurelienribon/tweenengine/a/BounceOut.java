/*
 * Bounce-out easing: compute maps time 0..1 through one of four arcs chosen by time, and toString
 * gives the name Bounce.OUT.
 */
package aurelienribon.tweenengine.a;

/**
 * @see Bounce
 */
final class BounceOut extends Bounce
{
	@Override public final float compute(float time)
	{
		// Time 0.5 takes the second branch: 7.5625*(0.5-1.5/2.75)^2 + .75 ≈ 0.766.
		float result;

		// Four parabolic arcs. At time 1 the last gives 7.5625*(0.125/2.75)^2 + .984375 = 1.
		if (time < 1/2.75f)
			result = 7.5625f*time*time;
		else if (time < 2/2.75f)
			result = 7.5625f*(time-=1.5f/2.75f)*time + .75f;
		else if (time < 2.5/2.75)
			result = 7.5625f*(time-=2.25f/2.75f)*time + .9375f;
		else
			result = 7.5625f*(time-=2.625f/2.75f)*time + .984375f;

		return result;
	}

	@Override public final String toString()
	{
		return "Bounce.OUT";
	}
}
