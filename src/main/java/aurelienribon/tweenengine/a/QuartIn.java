/*
 * Quartic ease-in: compute returns time to the fourth power, so 0.5 gives 0.0625.
 */
package aurelienribon.tweenengine.a;

/**
 * @see Quart
 */
final class QuartIn extends Quart
{
	@Override public final float compute(float time)
	{
		return time * time * time * time;
	}

	@Override public final String toString()
	{
		return "Quart.IN";
	}
}
