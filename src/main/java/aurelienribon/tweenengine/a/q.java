package aurelienribon.tweenengine.a;

/**
 * Quart easing.
 *
 */
public abstract class q extends aurelienribon.tweenengine.l
{
	/**
	 * The subclasses are package-private, so outside this package only these instances exist.
	 */
	public static final q a = new r();
	public static final q b = new s();
	public static final q c = new t();
}
