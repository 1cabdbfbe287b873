/*
 * Holds the three shared Quad easing instances, one each for IN, OUT and INOUT.
 */
package aurelienribon.tweenengine.a;

/**
 * Quad easing.
 *
 */
public abstract class Quad extends aurelienribon.tweenengine.TweenEquation
{
	public static final Quad IN = new QuadIn();
	public static final Quad OUT = new QuadOut();
	public static final Quad INOUT = new QuadInOut();
}
