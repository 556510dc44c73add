/*
 * Canvas base that rewrites each raw key code through a fixed table before passing it to uppercase
 * hooks that subclasses override, and that answers game actions and screen size from fixed values
 * instead of asking the device. Subclasses override KEYPRESSED, KEYRELEASED and KEYREPEATED, not
 * the lowercase callbacks.
 */
package com.telrivia.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn extends Canvas {

	// Maps Motorola key codes (either sign) to the Nokia soft/navigation key codes.
	private int translateMotoKeyToNokiaFull(int kc){
		switch (kc) {
		case -22:
		case 22: return -7;
		case -21:
		case 21: return -6;
		case 20:
		case -20: return -5;
		case -6:
		case 6: return -2;
		case 5:
		case -5: return -4;
		case -2:
		case 2: return -3;
		case -1:
		case 1: return -1;
		default: return kc;
		}
	}

	public void KEYPRESSED(int kc){}
	public void keyPressed(int kc) {
		KEYPRESSED(translateMotoKeyToNokiaFull(kc));
	}

	public void KEYRELEASED(int kc){}
	public void keyReleased(int kc) {
		KEYRELEASED(translateMotoKeyToNokiaFull(kc));
	}

	public void KEYREPEATED(int kc){}
	public void keyRepeated(int kc) {
		KEYREPEATED(translateMotoKeyToNokiaFull(kc));
	}

	/**
	 * Translated codes -1 to -5 fall into these cases, while -6, -7 and any other code give 0.
	 */
	public int getGameAction(int kc) {
		switch (kc) {
		case -1:
		case 50: return UP;
		case -4:
		case 54: return RIGHT;
		case -3:
		case 52: return LEFT;
		case -2:
		case 56: return DOWN;
		case -5:
		case 53: return FIRE;
		default: return 0;
		}
	}

	public int getWidth() {
		return 240;
	}

	public int getHeight() {
		return 320;
	}

	protected FullCn() {}

}
