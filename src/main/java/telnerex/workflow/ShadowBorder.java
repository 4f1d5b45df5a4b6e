/*
 * A Swing border that paints a two-pixel drop shadow along the right and bottom edges, shared
 * through one static instance. paintBorder takes its base colour from the parent's background, or
 * from the component's own if it has no parent. It first repaints the four edge lines in that
 * colour, then draws a darker inner line and a blended outer line.
 */
package telnerex.workflow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.io.Serializable;

import javax.swing.border.Border;

public class ShadowBorder
      implements Border, Serializable
{
	private static final long serialVersionUID = 6854989457150641240L;
   /**
    * Two pixels at the bottom and right, one for each shadow line drawn in paintBorder.
    */
   private Insets insets = new Insets(0, 0, 2, 2);
   public static ShadowBorder sharedInstance = new ShadowBorder();

   /**
    * Creates a new ShadowBorder object.
    */
   private ShadowBorder()
   {
   }

   /*
    * (non-Javadoc)
    * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
    */
   public Insets getBorderInsets(Component c)
   {
      return insets;
   }

   public boolean isBorderOpaque()
   {
      // Reported as not opaque, so Swing still paints what lies behind the parts of the border
      // that are left unpainted.
      return false;
   }

   /*
    * (non-Javadoc)
    * @see javax.swing.border.Border#paintBorder(java.awt.Component,
    * java.awt.Graphics, int, int, int, int)
    */
   public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
   {
      Color shadow = c.getBackground();
      if(c.getParent() != null) {   	  
    	  shadow = c.getParent().getBackground();
      }
      
      if(shadow != null)
      {
         Color darkShadow = shadow.darker();
         Color midShadow = average(darkShadow, shadow);
         
         // clear out old shadow
         g.setColor(shadow);
         // The background colour overwrites the edge lines first, so a shadow from an earlier,
         // larger size does not stay visible.
         g.drawLine(0, h-2, w, h-2);
         g.drawLine(0, h-1, w, h-1);
         g.drawLine(w-2, 0, w-2, h);
         g.drawLine(w-1, 0, w-1, h);
         
         // draw the new shadow
         g.setColor(darkShadow);
         // The inner lines use the darker shade and the outer lines the blend; starting at 1 and 2
         // instead of 0 leaves the shadow's ends lighter.
         g.drawLine(1, h-2, w-2, h-2);
         g.drawLine(w-2, 1, w-2, h-2);
         g.setColor(midShadow);
         g.drawLine(2, h-1, w-2, h-1);
         g.drawLine(w-1, 2, w-1, h-2);
      }
   }

   private static Color average(Color a, Color b)
   {
      // Each channel moves halfway from a to b with integer division that truncates toward zero,
      // so a red of 200 and 101 gives 200 + (-99)/2 = 151.
      int red = a.getRed() + (b.getRed() - a.getRed())/2;
      int green = a.getGreen() + (b.getGreen() - a.getGreen())/2;
      int blue = a.getBlue() + (b.getBlue() - a.getBlue())/2;
      return new Color(red, green, blue);
   }
   
   public static ShadowBorder getSharedInstance()
   {
	   return sharedInstance;
   }
}
