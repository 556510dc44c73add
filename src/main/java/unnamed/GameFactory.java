/*
 * Supplies the application object as a Game bound to the canvas.
 */
package unnamed;

public final class GameFactory
{
	public static final AppConfig create(GameCanvas canvas)
	{
		return new Game(canvas);
	}		
}
