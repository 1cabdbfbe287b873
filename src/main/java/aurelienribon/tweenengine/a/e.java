package aurelienribon.tweenengine.a;

/**
 * Bounce easing.
 *
 */
public abstract class e extends aurelienribon.tweenengine.TweenEquation
{
	/**
	 * The subclasses are package-private, so outside this package only these instances exist.
	 */
	public static final e a = new f();
	public static final e b = new g();
	public static final e c = new h();

	/** the easing at the given time, 0 to 1 */
	public abstract float a(float time);

	@Override public final float compute(float time)
	{
		return a(time);
	}
}
