/*
 * Elastic ease-in: output oscillates around zero with exponentially growing swings, then lands on
 * exactly 1 at time 1.
 */
package aurelienribon.tweenengine.a;

/**
 * @see Elastic
 */
final class ElasticIn extends Elastic
{
	@Override public final float compute(float time) 
	{
		float a = amplitude;
		float p = period;
		float s;

		if (time == 0) return 0;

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

		return -(a*(float) Math.pow(2,10*(time-=1)) * (float) Math.sin((time-s)*(2*(float) Math.PI)/p ));
	}

	@Override public final String toString()
	{
		return "Elastic.IN";
	}
}
