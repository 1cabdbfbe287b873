package aurelienribon.tweenengine.a;

/**
 * Elastic equation
 *
 */
public abstract class i extends aurelienribon.tweenengine.TweenEquation
{
	/**
	 * These are shared instances. Amplitude and period flags start false, so the defaults apply.
	 */
	public static final i a = new j();
	public static final i b = new k();
	public static final i c = new l();

	/** amplitude */
	protected float d;
	/** period */
	protected float e;

	/** whether the amplitude is used */
	protected boolean f = false;
	/** whether the period is used */
	protected boolean g = false;

	/** the easing at the given time, 0 to 1 */
	public abstract float a(float time);

	@Override public final float compute(float time)
	{
		return a(time);
	}
}
