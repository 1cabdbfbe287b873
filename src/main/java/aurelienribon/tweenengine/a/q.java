package aurelienribon.tweenengine.a;

/**
 * Quart easing.
 *
 */
public abstract class q extends aurelienribon.tweenengine.TweenEquation
{
	/**
	 * The subclasses are package-private, so outside this package only these instances exist.
	 */
	public static final q a = new r();
	public static final q b = new s();
	public static final q c = new t();

	/** the easing at the given time, 0 to 1 */
	public abstract float a(float time);

	@Override public final float compute(float time)
	{
		return a(time);
	}
}
