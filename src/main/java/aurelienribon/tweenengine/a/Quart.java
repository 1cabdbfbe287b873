/*
 * Holds the three shared Quart easing instances, one each for IN, OUT and INOUT.
 */
package aurelienribon.tweenengine.a;

/**
 * Quart easing.
 *
 */
public abstract class Quart extends aurelienribon.tweenengine.TweenEquation
{
	public static final Quart IN = new QuartIn();
	public static final Quart OUT = new QuartOut();
	public static final Quart INOUT = new QuartInOut();
}
