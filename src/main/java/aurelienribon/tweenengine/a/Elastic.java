package aurelienribon.tweenengine.a;

/**
 * Elastic equation
 *
 */
public abstract class Elastic extends aurelienribon.tweenengine.TweenEquation
{
	/**
	 * These are shared instances. Amplitude and period flags start false, so the defaults apply.
	 */
	public static final Elastic IN = new ElasticIn();
	public static final Elastic OUT = new ElasticOut();
	public static final Elastic INOUT = new ElasticInOut();

	/** amplitude */
	protected float amplitude;
	/** period */
	protected float period;

	/** whether the amplitude is used */
	protected boolean amplitudeSet = false;
	/** whether the period is used */
	protected boolean periodSet = false;
}
