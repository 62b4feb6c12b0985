/*
 * Shows a looping slideshow on an AWT canvas, sliding each image out while the next slides in from
 * the opposite edge. addImage loads an image and stores its link, delay, effect and duration at
 * the same index of five parallel vectors. A background thread repaints, sleeps for delay
 * milliseconds and calls advance, which alternates between a pause counted in seconds and a
 * transition of short steps.
 */
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;
import java.util.Vector;

public class AnimatedImageCanvas extends Canvas implements Runnable {
	
  private Applet applet;
  private Thread thread;
  
  /**
   * Parallel to urls, delays, effects and durations; addImage appends to all five together, even
   * when the image is null, so each index stays aligned with count.
   */
  private Vector images 	= new Vector(6,2);
  private Vector urls 		= new Vector(6,2);
  private Vector delays 	= new Vector(6,2);
  private Vector effects 	= new Vector(6,2);
  private Vector durations 	= new Vector(6,2);
  
  private int count;
  private int currentIndex;
  private int nextIndex;
  
  private static final int MODE_NONE	= 0;
  private static final int MODE_UP 		= 1;
  private static final int MODE_DOWN 	= 2;
  private static final int MODE_LEFT 	= 3;
  private static final int MODE_RIGHT 	= 4;
  /**
   * Milliseconds the thread sleeps between ticks: the slide's seconds times 1000 while resting, or
   * 10 during a transition.
   */
  private int delay= 100;
  /**
   * MODE_NONE while resting; otherwise the direction of the running transition.
   */
  private int phase;
  private int frameTicks;
  private int frameLimit= 40;
  private int defaultDelay= 4;
  private int defaultEffect= MODE_UP;
  private int defaultDuration= 1;
  
  private double offsetX;
  private double offsetY;
  private double velocityX;
  private double velocityY;
  
  private String targetFrame;
  
  private Image     bufferImage;
  private Graphics  bufferGraphics;
  private Color backgroundColor= Color.black;

  public void setApplet(Applet applet) {
    this.applet= applet;
  }

  public void showNext() {
    // Reads delays at currentIndex, so at least one slide must exist; start checks count first.
    delay= ((Integer)delays.elementAt(currentIndex)).intValue() * 1000;
  
    nextIndex= currentIndex+ 1;
    if(nextIndex >= count)
      nextIndex= 0;
    
    
    // Only the first call starts the thread; later calls just reset the pause and the next index.
    if(thread == null) {
      thread = new Thread(this);
      thread.start();
    }
  }
  public void start() {
    if(count > 0)
      showNext();
  }
  public void stopSlideshow() {
    if(thread != null) {
      thread.stop();
      thread = null;
    }
  }

  public void run() {
    while(true) {
      repaint();
      try {
        Thread.sleep(delay);
      } catch (InterruptedException e) {
        break;
      }
	advance();  
    }
  }
  public void addImage(URL url, URL href, int delay, String effect, int duration) {
    // -1 means use the current default, so defaults must be set before images are added if they
    // are to apply.
    if(delay == -1)
       delay= defaultDelay;
    int iEffect= parseEffect(effect);

    if(duration == -1)
       duration= defaultDuration;

	Image image= getToolkit().getImage(url);
	MediaTracker tracker = new MediaTracker(this);
	// Blocks until the image has loaded; if interrupted, a null image is stored and the slide is
	// still added.
	try {
   	tracker.addImage(image, 0);
   	tracker.waitForAll();
	} catch (InterruptedException e) {
		image= null;
		System.out.println(e.toString());
	}

   images.addElement(image);
   urls.addElement(href);
   this.delays.addElement(new Integer(delay));
   effects.addElement(new Integer(iEffect));
   durations.addElement(new Integer(duration));
   count++;
  }
  
public void paint(Graphics g) {
   // paint background
   g.setColor(backgroundColor);
   g.fillRect(0, 0, size().width, size().height); 
   
   // paint image
   g.drawImage((Image)images.elementAt(currentIndex), (int)offsetX, (int)offsetY, this);   
         
   // paint next image
   Image image = (Image) images.elementAt(nextIndex);
   
   // The next image sits one canvas width or height away, on the side opposite to the motion, so
   // it slides in as the current one slides out; at width 200, moving left with offsetX -50, it is
   // drawn at 150.
   if(image != null)
   if(velocityX < 0)
      g.drawImage(image, (int)offsetX + size().width, (int)offsetY, this);
   else if(velocityX > 0)
      g.drawImage(image, (int)offsetX - size().width, (int)offsetY, this);
   else if(velocityY < 0)
      g.drawImage(image, (int)offsetX, (int)offsetY + size().height, this);
   else if(velocityY > 0)
      g.drawImage(image, (int)offsetX, (int)offsetY - size().height, this);
  }

  public void update(Graphics g) {
   // draw through the back buffer once it exists
   if(bufferGraphics != null) {
     paint(bufferGraphics);
    g.drawImage(bufferImage, 0, 0, this);
   }
   else {
     paint(g);
     try {
          bufferImage = createImage(size().width, size().height);
          bufferGraphics = bufferImage.getGraphics();
     }
      catch (Exception e) {
	System.out.println(decodeString(""));
	bufferGraphics = null;
     }
   }
  }

  // one animation step: start a transition, move it on, or switch to the next image
  private void advance() { 
    // Starting a transition only sets it up and returns; the first move happens on the next tick,
    // 10 ms later.
    if(phase == MODE_NONE) {
      phase = ((Integer)effects.elementAt(currentIndex)).intValue();
      frameLimit = ((Integer)durations.elementAt(currentIndex)).intValue();
      frameTicks = 0;
      delay = 10;
      
      switch(phase) {
       case MODE_UP:
         velocityX = 0.0;
         // The canvas height is spread over frameLimit steps: a height of 100 with duration 20
         // moves 5 pixels up per step and reaches -100 after 20 steps.
         velocityY = 0.0 - (double) size().height / frameLimit;
         return;
       case MODE_DOWN:
         velocityX = 0.0;
         velocityY = (double) size().height / frameLimit;
         return;
       case MODE_LEFT:
         velocityX = 0.0 - (double) size().width / frameLimit;
         velocityY = 0.0;
         return;
       default:
         velocityX = (double) size().width / frameLimit;
         velocityY = 0.0;
         return;
      }
    }

    // After frameLimit steps the following slide becomes current, wrapping to 0 past the last, and
    // the offsets and speeds return to zero so it rests in place for its own delay.
    if(frameTicks >= frameLimit) {
      currentIndex = currentIndex + 1 >= count ? 0 : currentIndex + 1;

      nextIndex = currentIndex + 1;
      if(nextIndex >= count)
        nextIndex = 0;

      delay = 1000 * ((Integer)delays.elementAt(currentIndex)).intValue();
      phase = MODE_NONE;
      velocityX = 0.0;
      velocityY = 0.0;
      offsetX = 0.0;
      offsetY = 0.0;
      return;
    }

    frameTicks++;
    offsetX += velocityX;
    offsetY += velocityY;
  }
  public boolean mouseEnter(Event e, int x, int y) {
    URL url= (URL) urls.elementAt(currentIndex);
      if((url != null) && (applet != null))
         applet.showStatus(url.toString());
    return true;
  }

  public boolean mouseExit(Event e, int x, int y) {
    if(applet != null)  
      	applet.showStatus("");
    return true;
  }
    
  public boolean mouseDown(Event e, int x, int y) {
    URL url= (URL) urls.elementAt(currentIndex);
      // Links ending with a given suffix are not opened; without a target frame, a fixed fallback
      // target is used.
      if((applet != null) && (url != null) && (!url.toString().endsWith(decodeString("")))) {
        if(targetFrame != null)
           applet.getAppletContext().showDocument(url, targetFrame);
        else
           applet.getAppletContext().showDocument(url, decodeString(""));
      }
    return true;
  }

  /**
   * Null or unrecognised names fall back to defaultEffect.
   */
  private int parseEffect(String effect) {
     if(effect == null)
       return defaultEffect;
     
     if(effect.equals(decodeString("")))
       return MODE_UP;
     
     if(effect.equals(decodeString("")))
       return MODE_DOWN;
     
     if(effect.equals(decodeString("")))
       return MODE_LEFT;
     
     if(effect.equals(decodeString("")))
       return MODE_RIGHT;
       
     return defaultEffect;
  }

  public void setBackgroundColor(Color c) {
    backgroundColor= c;
  }
  public void setDefaultDelay(int delay) {
    defaultDelay= delay;
  }
  public void setEffect(String effect) {
    defaultEffect= parseEffect(effect);
  }
  public void setDefaultDuration(int defaultDuration) {
    this.defaultDuration= defaultDuration;
  }

private static String decodeString(String s) {
      // Each character is XORed with one of five constants chosen by its position modulo 5; XOR
      // undoes itself, so applying this twice returns the input.
      char[] c = s.toCharArray();
      for(int i = 0; i < c.length; i++) {
	      int x = c[i];
	   switch((i % 5))
	   {
	     case 0:
		x ^= 0x0036;
	        break;
	     case 1:
	        x ^= 0x0027;
		break;
	     case 2:
		x ^= 0x006f;
		break;
	     case 3:
		x ^= 0x0042;
		break;
	     default:
		x ^= 0x0017;
		break;
	   }
       c[i] = (char) x;
      }
      return new String(c);
}
}
