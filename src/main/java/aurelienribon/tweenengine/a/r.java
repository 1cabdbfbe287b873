package aurelienribon.tweenengine.a;

/**
 * @see q
 */
final class r extends q
{
	@Override public final float a(float time)
	{
		return time * time * time * time;
	}

	@Override public final String toString()
	{
		return "Quart.IN";
	}
}
