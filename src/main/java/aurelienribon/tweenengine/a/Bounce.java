/*
 * Holds three shared bounce easings; IN and INOUT compute their values through OUT.
 */
package aurelienribon.tweenengine.a;

/**
 * Bounce easing.
 *
 */
public abstract class Bounce extends aurelienribon.tweenengine.TweenEquation
{
	public static final Bounce IN = new BounceIn();
	public static final Bounce OUT = new BounceOut();
	public static final Bounce INOUT = new BounceInOut();
}
