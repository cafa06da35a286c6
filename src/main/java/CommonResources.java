/*
 * Holds resources shared across screens: fonts, soft-key label images, soft-key code checks, a
 * random helper and resource loading under the "/res" prefix. loadResources must run before
 * drawLeftCommand and drawRightCommand, which use its images and titleFont. The static sound
 * methods create one shared SoundManager on first use and return early when soundSupported is
 * false. detectSoundSupport sets that flag, so it should run before any sound is played or cached.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CommonResources {
		
	/**
	 * detectSoundSupport reads this flag and, when it is set, turns sound off without probing.
	 */
	public static boolean DISABLE_ALL_SOUND = false;
	/**
	 * isLSK and isRSK match key codes against these lists.
	 */
	public static final int[] LSK_VALUES = {113, 81};
	public static final int[] RSK_VALUES = {111, 112, 80};
	public static final boolean USE_FASTER_FONT_RENDERER = true;
	public static final boolean DISABLE_SERVICE_REPAINT = false;
	public static final String VERSION_STRING = "1.3.0";
	
	public Image opImage;
	public Image qwImage;
	public Image qImage;
	public Image pImage;
	
	public FontRenderer gameFont,titleFont,font,tinyFont;
	public FontRenderer gameTitleFont,gameTitleFontYellow,titleFontYellow;
	public FontRenderer titleDisabledFont;
	public static SoundManager soundMan = null;
	public static String soundExt = "mp3";
	public static String soundMime = "audio/mp3";
	public static String soundDir = "/res/sound/";
	public static boolean soundSupported = true;
	private Random r = new Random();
		
	public CommonResources() {
	}

	public boolean isLSK( int keyCode ) {
		for (int i = 0;i < LSK_VALUES.length;i++) {
			if (keyCode == LSK_VALUES[i]) {
				return true;
			}
		}
		
		return false;
	}
	
	public boolean isRSK( int keyCode ) {
		for (int i = 0;i < RSK_VALUES.length;i++) {
			if (keyCode == RSK_VALUES[i]) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * The remainder can be negative, so abs maps it into 0 to range-1: -17 % 5 = -2, which becomes
	 * 2. range must not be 0.
	 */
	public int random( int range ) {
		return Math.abs(r.nextInt() % range);
	}
	
	public void loadResources() {
		
		// Any exception stops the remaining loads, leaving the later fields null.
		try {
			gameFont = new FontRenderer("/res/fonts/pxlhgr_outline",USE_FASTER_FONT_RENDERER);
			gameTitleFont = new FontRenderer("/res/fonts/bangalore",USE_FASTER_FONT_RENDERER);
			gameTitleFontYellow = new FontRenderer("/res/fonts/bangalore_yellow",USE_FASTER_FONT_RENDERER);
			font = new FontRenderer("/res/fonts/komik_thin",USE_FASTER_FONT_RENDERER);
			titleFont = new FontRenderer("/res/fonts/komik",USE_FASTER_FONT_RENDERER);
			titleDisabledFont = new FontRenderer("/res/fonts/komik_disabled",USE_FASTER_FONT_RENDERER);
			titleFontYellow = new FontRenderer("/res/fonts/komik_yellow",USE_FASTER_FONT_RENDERER);
			tinyFont = new FontRenderer("/res/fonts/nano2",USE_FASTER_FONT_RENDERER);
			opImage = loadImage("/op.png");
			qwImage = loadImage("/qw.png");
			pImage = loadImage("/p.png");
			qImage = loadImage("/q.png");
		}
		catch (Exception e) {
		}
	}
	
	public void drawLeftCommand( Graphics g,String s,Canvas c ) {
		// Canvases 320 or more pixels wide use the q/p images; narrower ones use qw/op.
		if (c.getWidth() >= 320) {
			g.drawImage(qImage,3,c.getHeight() - titleFont.getHeight(),g.TOP | g.LEFT);
		}
		else {
			g.drawImage(qwImage,3,c.getHeight() - titleFont.getHeight(),g.TOP | g.LEFT);
		}
		// The label starts 6 pixels past the icon's width and sits one pixel above the icon's top.
		titleFont.drawString(g,s,6 + (c.getWidth() >= 320 ? qImage : qwImage).getWidth(),c.getHeight() - titleFont.getHeight() - 1);
	}
	
	public void drawRightCommand( Graphics g,String s,Canvas c ) {
		if (c.getWidth() >= 320) {
			g.drawImage(pImage,c.getWidth() - 3 - pImage.getWidth(),c.getHeight() - titleFont.getHeight(),g.TOP | g.LEFT);
		}
		else {
			g.drawImage(opImage,c.getWidth() - 3 - opImage.getWidth(),c.getHeight() - titleFont.getHeight(),g.TOP | g.LEFT);
		}
		// The label is right-aligned so it ends 9 pixels plus the icon width from the right edge,
		// clear of the icon drawn 3 pixels in.
		titleFont.drawString(g,s,c.getWidth() - titleFont.stringWidth(s) - 9 - (c.getWidth() >= 320 ? pImage : opImage).getWidth(),c.getHeight() - titleFont.getHeight() - 1);
	}
	
	public Image loadImage( String res ) {
		try {
			// The "/res" prefix is added here, so callers pass paths like "/q.png". Failure
			// returns null.
			return Image.createImage("/res" + res);
		}
		catch (Exception e) {
			System.out.println("Unable to load image: /res" + res);
			return null;
		}
	}
	
	public String loadTextResource( String res ) {
		if (res == null) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		try {
			InputStream is = null;
			if ((is = getClass().getResourceAsStream("/res" + res)) != null) {
				int chr;
				// The resource is read one byte at a time, and each byte becomes one char, so
				// multi-byte text is not decoded. A missing resource returns an empty string.
				while ((chr = is.read()) != -1) {
					sb.append( (char)chr );
				}
				is.close();
			}		
		}
		catch (Exception e) {
			System.out.println(e.toString());
		}
		
		return sb.toString();
	}
	
	public static void doSound( String s ) {
		// The default extension is appended: "click" becomes "click.mp3", played from soundDir.
		doSound(s + "." + soundExt, soundMime, 1);
	}
	
	public static void doSound( String s, String m ) {
		doSound(s, m, 1);
	}
	
	public static void doSound( String s,int loops ) {
		doSound(s + "." + soundExt,soundMime,loops);
	}
	
	/**
	 * The path played is soundDir + s, for example "/res/sound/click.mp3". Any exception is caught
	 * and only logged.
	 */
	public static void doSound( String s,String m,int loops ) {
		if (!soundSupported) {
			return;
		}

		try {
			if (soundMan == null) {
				soundMan = new SoundManager();
			}			
			System.out.println("Playing " + soundDir + s + " (" + m + ")");
			soundMan.playSound(soundDir + s, m, loops);
		}
		catch (Exception e) {
			System.out.println("Unable to play " + s);
		}
	}

	public static void cacheSound( String s ) {
		cacheSound(s + "." + soundExt, soundMime, 1);
	}
	
	public static void cacheSound( String s,int loops ) {
		cacheSound(s + "." + soundExt, soundMime, loops);
	}
	
	public static void cacheSound( String s,String m,int loops ) {
		if (!soundSupported) {
			return;
		}

		try {
			if (soundMan == null) {
				soundMan = new SoundManager();
			}

			soundMan.cacheSound(soundDir + s, m, loops);
		}
		catch (Exception e) {
			System.out.println("Unable to cache " + s);
		}
	}
	
	public static void stopSounds() {
		if (!soundSupported) {
			return;
		}
		
		if (soundMan != null) {
			soundMan.stopSound();
		}
		
		// The manager is dropped and recreated after stopping, so the next sound starts with a
		// fresh instance.
		soundMan = null;
		System.gc();
		soundMan = new SoundManager();
	}
	
	public static void detectSoundSupport() {
		if (DISABLE_ALL_SOUND) {
			soundSupported = false;
			return;
		}		
	
		if (soundMan == null) {
			soundMan = new SoundManager();
		}
		
		// Only "audio/mp3" is probed, and a non-null result from checkMimeTypes counts as
		// supported.
		if (soundMan.checkMimeTypes("audio/mp3") != null) {
			soundSupported = true;
			soundMime = "audio/mp3";
			soundExt = "mp3";
		} else {
			soundSupported = false;
		}
	}
}
