/*
 * Creates the game canvas only on the first startApp, so a later start shows the same canvas
 * again; exitGame ends the MIDlet through destroyApp and then notifyDestroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class MainMidlet extends MIDlet {
	GameCanvas canvas;

	protected final void startApp() {
		if (canvas == null)
			canvas = new GameCanvas(this);
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected final void pauseApp() {}

	protected final void destroyApp(boolean unconditional) {}

	// GameCanvas.returnToMenu calls this once the progress is saved.
	public final void exitGame() {
		destroyApp(true);
		notifyDestroyed();
	}
}
