/*
 * Elastic ease-out: output rises to 1 quickly, then oscillates around 1 with swings that decay as
 * 2^(-10t).
 */
package aurelienribon.tweenengine.a;

/**
 * @see Elastic
 */
final class ElasticOut extends Elastic
{
	@Override public final float compute(float time) 
	{
		float a = amplitude;
		float p = period;
		float s;

		if (time == 0) return 0;

		// At time 1 the formula would leave a small 2^-10 scaled sine term, so 1 is returned
		// exactly.
		if (time == 1) return 1;

		if (!periodSet)
			p = .3f;

		if (!amplitudeSet || a < 1) 
		{
			a = 1;
			s = p/4;
		}
		else
			s = p/(2*(float) Math.PI) * (float) Math.asin(1/a);

		return a * (float) Math.pow(2,-10*time) * (float) Math.sin((time-s)*(2*(float) Math.PI)/p) + 1;
	}

	@Override public final String toString()
	{
		return "Elastic.OUT";
	}
}
