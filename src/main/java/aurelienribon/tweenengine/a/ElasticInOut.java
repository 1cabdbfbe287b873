/*
 * Elastic ease-in-out: time is doubled, then the first half runs the ease-in swing scaled by half
 * and the second half runs the ease-out swing shifted to end at 1.
 */
package aurelienribon.tweenengine.a;

/**
 * @see Elastic
 */
final class ElasticInOut extends Elastic
{
	@Override public final float compute(float time) 
	{
		float a = amplitude;
		float p = period;
		float s;

		if (time == 0) return 0;

		// Time is doubled here, so an input of 1 becomes 2 and returns exactly 1.
		if ((time *= 2) == 2) return 1;

		if (!periodSet)
			p = .45000002f;

		if (!amplitudeSet || a < 1)
		{
			a = 1;
			s = p / 4;
		}
		else
			s = p/(2*(float) Math.PI) * (float) Math.asin(1/a);

		if (time < 1) return -.5f * (a*(float) Math.pow(2,10*(time-=1)) * (float) Math.sin( (time-s)*(2*(float) Math.PI)/p ));
		return a*(float) Math.pow(2,-10*(time-=1)) * (float) Math.sin( (time-s)*(2*(float) Math.PI)/p )*.5f + 1;
	}

	@Override public final String toString()
	{
		return "Elastic.INOUT";
	}
}
