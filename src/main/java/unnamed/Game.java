/*
 * Holds the MIDlet's main state machine, where update and paint both switch on the static state
 * byte. State 0 shows /logo1.png, /logo2.png and so on for two seconds each until a load fails,
 * state 1 loads the splash, and state 2 loads strings, menu, game view and saved records before
 * entering state 4. startGame passes through state 3 for two seconds. setCommand goes through
 * state 6 to the menu state 5, enterState goes through state 7 to a level in state 4, and
 * showMessage and hideMessage go in and out of state 9. The best records are stored in a record
 * store as one control byte followed by ints.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class Game extends AppConfig
{
	public static String statusText = "";

	// time of the last level won, shown on screen 14 and sent by the browser request
	public static String scoreText = "";
	
	public static byte state = 0;

	/**
	 * Milliseconds: it counts down in state 0 and up in state 3.
	 */
	private int stateTimer;	
	
	private Image logoImage;
	private int logoIndex;
	
	public Menu menu;
	private GameView gameView;
	/**
	 * Index handed to gameView.selectIndex when state 7 runs.
	 */
	public int pendingState;
	
	private GameCanvas canvas;

	public static boolean soundOn;
	
	/**
	 * Best value per slot, where 0 means no record yet and lower values beat higher ones (see
	 * tryRecord).
	 */
	public int[] records;	
	

	
	/**
	 * First byte of the saved record; a negative value read back is reset to 0.
	 */
	public static byte saveFlag = 0;

	public SoundPlayer sfxPlayer;
	public SoundPlayer musicPlayer;
	
	/**
	 * Command held by setCommand until state 6 runs it on the next update.
	 */
	public static byte pendingCommand;
	
	// state to return to after a message
	private byte savedState;
	/**
	 * In state 5 this picks whether the game view or the menu receives updates.
	 */
	public boolean paused;	

	public Game(GameCanvas canvas)
	{
		super(canvas);
		Crc32.initTable();

		saveFlag = 0;
		
		//init all values
		this.canvas = canvas;
		
		stateTimer = 0;
		logoIndex = 0;
		logoImage = null;
		state = 0;
		savedState = state;
		
		paused = false;
		soundOn = false;
		
        menu = null;
        gameView = null;
        pendingState = 0;
	}
	
	/**
	 * An exception from any state is logged here; if it happens before the state is reassigned,
	 * the same step runs again on the next tick.
	 */
	public final void update(long delta) //dt: ms
	{
		try
		{
			switch(state)
			{
				case 0:
					{
						// select logo
						if(stateTimer <= 0)
						{
							// reload new logo
							try
							{
								// Logos are numbered from 1, and logoIndex advances only on a
								// successful load, so the first missing file ends the sequence.
								logoImage = Image.createImage("/logo" + (logoIndex + 1) + ".png");
									
								logoIndex++;
								
								// Each logo stays 2000 ms: the else branch subtracts each tick's
								// delta, and a new logo is loaded once the timer reaches zero or
								// below.
								stateTimer = 2000;
							}
							catch (Exception e)
							{
								Log.debug("Error loading logo!");
								
								// no more logos, go on to the splash
								stateTimer = 0;
								state = 1;
							}
						}
						else
						{
							stateTimer = (int) (stateTimer - delta);
						}
					}
					break;
				case 1:
					{
						stateTimer = 0;
						
						// load splash
						try 
						{
							byte[] data = BinImageLoader.loadPalette("/splash.bin", 0);					
							BinImage info = BinImageLoader.loadFrame("/splash.bin", 1);	
							logoImage = BinImageLoader.createImage(data, info.frames, info.anchorCode, 0);
						}
						catch (Exception e)
						{
							Log.debug("Error loading splash!");
						}
						
						// A failed splash load still moves on.
						state = 2;	
					}
					break;
				case 2:
					// load GFX
					{								
						// best records
						records = new int[3];
							
						for(int i = 0; i < records.length; i++)
							records[i] = 0;

						// load lng
						try
						{
							Lang.loadStrings("/lang/ru.lng");
						}
						catch (Exception e)
						{
							Log.debug("Error loading lng : " + e);
						}
						
						//load game resources
						menu = new Menu(this, canvas);
						gameView = new GameView(this, canvas);

						// load saved records
						loadGameData();
						
						paused = false;
						gameView.visible = true;
						gameView.selectIndex(17);
						state = 4;
					}
					break;
				case 3:
					{
						// startGame resets the timer, so two seconds pass before the logo is
						// dropped and play starts.
						stateTimer = (int) (stateTimer + delta);
						
						if(stateTimer >= 2000)
						{
							logoImage = null;							
							state = 4;	
						}
					}
					break;
				case 4:
					gameView.update(delta);
					break;
				case 5:
					{
						// While paused, the game view's pause screen takes the input ticks instead
						// of the menu.
						if(paused)
							gameView.update(delta);
						else
							menu.update(delta);
					}
					break;
				case 6:
					// pre unload
					gameView.releaseImages();
					
					// start command
					menu.runCommand(pendingCommand);
					state = 5;
					break;
				case 7:
					//pre load level
					menu.unload();					
					gameView.loadImages();
					gameView.selectIndex(pendingState); // start load level
					state = 4;
					
					break;
				case 9: // message
					// While a message shows, both the game view and the menu keep updating.
					gameView.update(delta);	
					menu.update(delta);
					break;
			}
		}
		catch (Exception e)
		{
		    Log.debug("Game::update (" + state + ") = " + e);
		}
	}
	
	/**
	 * Renders the current state directly to the screen
	 * 
	 * @param g graphics of the screen
	 */	
	public final void paint(Graphics g)
	{
		try
		{
			// Resets the clip to the full 240×320 screen so a clip left by earlier drawing cannot
			// cut off this frame.
			g.setClip(0, 0, 240, 320);
			
			switch(state)
			{
				case 0: 
				case 3:
					if(logoImage != null)
					{
						g.setColor(0xFFFFFF);
						g.fillRect(0, 0, 240, 320);
						
						// Shift binds looser than minus, so the top edge is (320 - h) >> 1; e.g. a
						// 100-pixel logo starts at y 110.
						g.drawImage(logoImage, 240 >> 1, 320 - logoImage.getHeight() >> 1, Graphics.HCENTER|Graphics.TOP);

						// The image is dropped after one draw, so each loaded logo is painted
						// once.
						logoImage = null;
					}
					break;
				case 2:
				case 4: if(gameView != null)
							gameView.paint(g);
						break;
				case 5: 
					{
						// The menu is drawn first so the pause view can overlay it.
						menu.render(g, paused);
						
						if(paused)
							gameView.paint(g);
					}
					break;
				case 8:
				{
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, 240, 320);
					
					g.setFont(DefaultAudioTable.boldFont);
					
					g.setColor(0x000000);
					
					g.drawString(Lang.strings[10], 240 >> 1, 320 >> 1, Graphics.HCENTER|Graphics.BOTTOM);

					break;
				}
				case 9: // message
					{
						menu.render(g, true);
						gameView.paint(g);
					}
					break;
			}		
		}
		catch (Exception e)
		{
		    Log.debug("Game::render (" + state + ") = " + e);
		}
	}
	
	/**
	 * The command runs on the next update, in state 6.
	 */
	public final void setCommand(int command)
	{
		pendingCommand = (byte)command;
		state = 6;
	}
	
	/**
	 * The level load is deferred to state 7 on the next update.
	 */
	public final void enterState(int n)
	{			
		// Only when another displayable is shown: the emulator answers setCurrent of the current
		// canvas with showNotify and then hideNotify, which would leave the game loop waiting.
		if(Display.getDisplay(canvas.midlet).getCurrent() != canvas)
			Display.getDisplay(canvas.midlet).setCurrent(canvas);

		state = 7;	
		pendingState = n;
		paused = false;
		gameView.visible = true;
	}
	
	public final void saveGameData() 
	{		
		RecordStore rs = null;
		try 
		{
			// Record layout: saveFlag as one byte, then each record as a 4-byte int. The first
			// save adds record 1 and later saves overwrite it.
			if( (rs = RecordStore.openRecordStore("DDStorage01", true)) != null)
			{
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				DataOutputStream in = new DataOutputStream(buffer);
				
				// control byte
				in.writeByte(saveFlag);
				
				//save all records
				for(int i = 0; i < records.length; i++)
					in.writeInt(records[i]);
				
				byte[] data = buffer.toByteArray();
				
				if( rs.getNumRecords() == 0 ) 
				{
					rs.addRecord(data, 0, data.length);
				}
				else
				{
					rs.setRecord(1, data, 0, data.length); //rewrite
				}
				
				buffer.close();
				in.close();
			}
		}
		catch (Exception e) 
		{
			Log.debug("saveGameData() : " + e);
		} 
		finally
		{
			// If opening failed, rs is null and the exception from closing is ignored.
			try { rs.closeRecordStore(); } catch (Exception e) { }
		}
	}
	
	public final void loadGameData() 
	{		
		RecordStore rs = null;
		try 
		{
			// On an empty store, an empty record is added so that the next save overwrites record
			// 1. Data that is too short throws, and records keep whatever was read before the
			// failure.
			if( (rs = RecordStore.openRecordStore("DDStorage01", true)) != null)
			{
				// read from data store 
				if(rs.getNumRecords() > 0)
				{
					byte[] data = rs.getRecord(1);
					DataInputStream out = new DataInputStream(new ByteArrayInputStream(data));
	
					// control byte
					saveFlag = out.readByte();
					if(saveFlag < 0)
					{
						saveFlag = 0;
					}

					// read records
					for(int i = 0; i < records.length; i++)
						records[i] = out.readInt();
				}
				else
				{
					rs.addRecord(null, 0, 0);
				}
			}
		}
		catch (Exception e) 
		{
			Log.debug("loadGameData() : " + e);
		} 
		finally
		{
			try { rs.closeRecordStore(); } catch (Exception e) { }
		}
	}
	
	/**
	 * Sound stops in every state, but only the menu state 5 switches to the pause view and hides
	 * the game view.
	 */
	public final void pause()
	{
		if(soundOn)
		{
			sfxPlayer.stopAll();
			musicPlayer.stopAll();
		}
		
		if(state == 5)
		{
			gameView.selectIndex(12);
			paused = true;
			gameView.visible = false;
		}
	}
	
	/**
	 * Only the music is replayed, and only when leaving a pause in the menu state.
	 */
	public final void resume()
	{
		if(state == 5)
		{
			if(soundOn)
			{
				//resume sound
				musicPlayer.replay();
			}
			
			paused = false;
			gameView.visible = true;
			menu.resume();
		}
	}
	
	/**
	 * Works like resume, but optionally calls menu.onExit instead of menu.resume.
	 */
	public final void exitGame(boolean notifyMenu)
	{
		if(state == 5)
		{
			if(soundOn)
			{
				//resume sound
				musicPlayer.replay();
			}
			
			paused = false;
			
			if(notifyMenu)
				menu.onExit();
			
			gameView.visible = true;
		}
	}
	
	/**
	 * The game view is hidden only when the message comes from the menu state, whose screen is
	 * drawn under it in state 9. Calling this while already in state 9 saves 9 as the state to
	 * return to.
	 */
	public final void showMessage()
	{
		Log.debug("Game: message from " + state + " state");
		
		gameView.selectIndex(11);
		
		savedState = state;
		state = 9;
		
		if(savedState == 5)
			gameView.visible = false;
		else
			gameView.visible = true;
	}
	
	/**
	 * Releases the message images and returns to the state saved by showMessage.
	 */
	public final void hideMessage()
	{
		Log.debug("Game: return back to " + savedState + " from message");
		gameView.releaseImages();
		
		state = savedState;
	}

	/**
	 * Lower is better and ties are rejected; e.g. with 5000 stored, 4500 is stored and returns
	 * true, while 5000 returns false. Nothing is written to storage here.
	 */
	public final boolean tryRecord(int n, int value)
	{
		if(records[n] != 0 && records[n] <= value)
			return false;
		
		records[n] = value;
		
		return true;
	}
	
	/**
	 * The canvas was hidden: the game pauses.
	 */
	public final void init()
	{
		pause();
	}

	/**
	 * Resources are released: the sound players are cleared when sound is on.
	 */
	public final void dispose()
	{
		if(soundOn)
		{
			sfxPlayer.clearAll();
			musicPlayer.clearAll();
		}
	}

	/**
	 * "Yes" of the exit question: hands control back to the owner, which ends the MIDlet.
	 */
	public final void quit()
	{
		notifyOwner();
	}
	
	public final void startGame(boolean sound)
	{
		// The players exist only when sound is on, which is why pause, resume, exitGame and
		// dispose check soundOn before using them.
		soundOn = sound;
		
		// prepare the sound players if needed
		if(soundOn)
		{
		    sfxPlayer = new SoundPlayer(DefaultAudioTable.sfxPaths, DefaultAudioTable.sfxTypes, DefaultAudioTable.sfxLoops);
		    musicPlayer = new SoundPlayer(DefaultAudioTable.musicPaths, DefaultAudioTable.musicTypes, DefaultAudioTable.musicLoops);
		}

		gameView.loadImages();
		
		gameView.selectIndex(0);
		
		// State 3 then counts two seconds up from zero before play starts in state 4.
		state = 3;
		stateTimer = 0;
	}

}
