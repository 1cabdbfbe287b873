package aurelienribon.tweenengine.a;

/**
 * Quad easing.
 *
 */
public abstract class m extends aurelienribon.tweenengine.TweenEquation
{
	/**
	 * The subclasses are package-private, so outside this package only these instances exist.
	 */
	public static final m a = new n();
	public static final m b = new o();
	public static final m c = new p();

	/** the easing at the given time, 0 to 1 */
	public abstract float a(float time);

	@Override public final float compute(float time)
	{
		return a(time);
	}
}
