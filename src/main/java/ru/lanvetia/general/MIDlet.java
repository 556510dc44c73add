/*
 * Entry point whose constructor does all the setup: it starts logging, shows a new GameCanvas,
 * copies the SiteURL property into AppConfig, and starts the GameLoop thread on that canvas.
 */
package ru.lanvetia.general;

import javax.microedition.lcdui.Display;

import unnamed.AppConfig;
import unnamed.GameCanvas;
import unnamed.GameLoop;
import unnamed.Log;

public class MIDlet extends javax.microedition.midlet.MIDlet {

	 private GameLoop gameThread;
	 private GameCanvas canvas;
	 private static Display display;

	 public MIDlet(){
	  super();
	  Log.init(this, true, 10000);
	  canvas = new GameCanvas(this);
	  display = Display.getDisplay(this);
	  display.setCurrent(canvas);
	  AppConfig.siteUrl = getAppProperty("SiteURL");
	  gameThread = new GameLoop(canvas);
	  gameThread.start();
	 }

	 public final void startApp(){}
	 public final void pauseApp(){}
	 /**
	  * The canvas is shut down before destruction is reported to the platform.
	  */
	 public final void destroyApp(final boolean unconditional) {
	  canvas.shutdown();
	  notifyDestroyed();
	 }


	}
