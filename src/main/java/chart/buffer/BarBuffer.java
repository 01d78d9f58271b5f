/*
 * Turns bar chart entries into rectangles. feed walks a data set, works out left, top, right and
 * bottom for each bar, or for each segment of a stacked bar, and appends the four floats through
 * addBar. barWidth sets the horizontal extent around each entry's x, and inverted swaps top and
 * bottom, so the setters must run before feed to take effect.
 */
package chart.buffer;

import com.github.mikephil.charting.data.BarEntry;

public class BarBuffer extends a_2 {
   public int dataSetIndex = 0;
   public boolean inverted = false;
   public float barWidth = 1.0F;
   public int dataSetCount;
   public boolean containsStacks;

   public BarBuffer(int size, int dataSetCount, boolean containsStacks) {
      super(size);
      this.dataSetCount = dataSetCount;
      this.containsStacks = containsStacks;
   }

   public void setBarWidth(float barWidth) {
      this.barWidth = barWidth;
   }

   /**
    * Writes the four coordinates one after another into b starting at index a, and advances a by
    * four. There is no bounds check, so b must have room for every bar fed.
    */
   public void addBar(float left, float top, float right, float bottom) {
      this.b[this.a++] = left;
      this.b[this.a++] = top;
      this.b[this.a++] = right;
      this.b[this.a++] = bottom;
   }

   public void feed(g4.a_2 dataSet) {
      // The loop bound is R() scaled by c and is compared as a float, so a fractional product
      // still admits one more index: 2.5 runs indices 0, 1 and 2.
      float size = dataSet.R() * this.c;
      float halfWidth = this.barWidth / 2.0F;

      for(int i = 0; (float)i < size; ++i) {
         BarEntry entry = (BarEntry)dataSet.Y(i);
         if (entry != null) {
            float x = entry.r();
            float y = entry.o();
            float[] vals = entry.v();
            float left;
            float right;
            float top;
            float bottom;
            // Stacked mode applies only when containsStacks is set and the entry has values;
            // otherwise the entry's single y is drawn.
            if (this.containsStacks && vals != null) {
               // positive values stack upwards from posY, negative ones downwards from negY
               float negY = -entry.s();
               float posY = 0.0F;

               for(int k = 0; k < vals.length; ++k) {
                  float value = vals[k];
                  float from;
                  float to;
                  // A zero value while either running total is still 0 gives a zero-height segment
                  // at 0 and leaves both totals unchanged.
                  if (value == 0.0F && (posY == 0.0F || negY == 0.0F)) {
                     from = value;
                     to = value;
                  } else if (value >= 0.0F) {
                     from = posY;
                     to = posY + value;
                     posY = to;
                  } else {
                     from = negY;
                     to = negY + Math.abs(value);
                     negY += Math.abs(value);
                  }

                  left = x - halfWidth;
                  right = x + halfWidth;
                  if (this.inverted) {
                     bottom = from >= to ? from : to;
                     top = from <= to ? from : to;
                  } else {
                     top = from >= to ? from : to;
                     bottom = from <= to ? from : to;
                  }

                  // Both edges of a stacked segment are scaled by d.
                  this.addBar(left, top * this.d, right, bottom * this.d);
               }
            } else {
               left = x - halfWidth;
               right = x + halfWidth;
               if (this.inverted) {
                  bottom = y >= 0.0F ? y : 0.0F;
                  top = y <= 0.0F ? y : 0.0F;
               } else {
                  // The bar spans from 0 to y: y = -4 gives top 0 and bottom -4.
                  top = y >= 0.0F ? y : 0.0F;
                  bottom = y <= 0.0F ? y : 0.0F;
               }

               // Only one edge is scaled by d. When top is not positive, bottom is scaled instead,
               // which leaves a zero-height bar at 0 unchanged.
               if (top > 0.0F) {
                  top *= this.d;
               } else {
                  bottom *= this.d;
               }

               this.addBar(left, top, right, bottom);
            }
         }
      }

      this.a();
   }

   public void setInverted(boolean inverted) {
      this.inverted = inverted;
   }

   public void setDataSetIndex(int dataSetIndex) {
      this.dataSetIndex = dataSetIndex;
   }
}
