/*
 * Arranges child views in a grid with a fixed number of columns, where every cell takes the
 * measured size of the first child. onMeasure measures all children without constraints and asks
 * for the columns and rows of cells plus padding, with no gaps between them. onLayout then shares
 * any extra width and height out as gaps between cells. An optional maximum gap, read from XML
 * attributes, can cap these gaps, and leftover width is then split equally to both sides. Both
 * passes read child 0, so the layout assumes at least one child.
 */
package de.zalriza.android.fritzapp.sipua.phone;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ButtonGridLayout extends ViewGroup
{
   public final int defaultSpacing = 0;
   private final int defaultNumColumns = 3 ;
   private int maxHorizontalSpacing = 0 ;
   private int maxVerticalSpacing = 0 ;
   /**
    * Stays 3 unless the XML attributes set another count; used as a divisor, so it must be
    * non-zero.
    */
   private int numColumns = defaultNumColumns ;
   
   public ButtonGridLayout(Context context)
   {
      super(context) ;
   }
   public ButtonGridLayout(Context context, AttributeSet attrs)
   {
      super(context, attrs) ;
      loadAttributes(attrs) ;
   }
   public ButtonGridLayout(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle) ;
      loadAttributes(attrs) ;
   }
   public int getMaxHorizontalSpacing() { return maxHorizontalSpacing ; }
   public int getMaxVerticalSpacing() { return maxVerticalSpacing ; }
   public int getNumColumns() { return numColumns ; }
   
   /**
    * Only the two constructors that take an AttributeSet call this. A missing spacing attribute
    * yields 0, which onLayout treats as no cap.
    */
   private void loadAttributes(AttributeSet attrs)
   {
      TypedArray a = getContext().obtainStyledAttributes(attrs, de.zalriza.android.fritzapp.R.styleable.ButtonGridLayout) ;
      // attribute indices: 1 = max horizontal spacing, 0 = max vertical spacing, 2 = number of columns
      maxHorizontalSpacing = a.getDimensionPixelOffset(1, defaultSpacing) ;
      maxVerticalSpacing = a.getDimensionPixelOffset(0, defaultSpacing) ;
      numColumns = a.getInt(2, defaultNumColumns) ;
      // The TypedArray is returned to the system only after all three values are read.
      a.recycle() ;
   }
   
   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom)
   {
      int nRows = getNumRows() ;
      View buttonView = getChildAt(0) ;
      int buttonWidth = buttonView.getMeasuredWidth() ;
      int buttonHeight = buttonView.getMeasuredHeight() ;
      int hLeft = 0 ;
      // Spare height is split between the row gaps, e.g. height 400, no padding, 4 rows of 80
      // gives (400 - 320) / 3 = 26; any remainder is left at the bottom.
      int vertSpacing = nRows > 1 ? (getHeight() - getPaddingTop() - getPaddingBottom() - nRows * buttonHeight) / (nRows - 1) : 0 ;
      // A cap of 0 disables capping.
      if (getMaxVerticalSpacing() > 0 && vertSpacing > getMaxVerticalSpacing())
         vertSpacing = getMaxVerticalSpacing() ;
      // With 300 wide, 3 columns of 80 and no padding the gap is (300 - 240) / 2 = 30.
      int horizSpacing = getNumColumns() > 1 ? (getWidth() - getPaddingLeft() - getPaddingRight() - getNumColumns() * buttonWidth) / (getNumColumns() - 1) : 0 ;
      if (getMaxHorizontalSpacing() > 0 && horizSpacing > getMaxHorizontalSpacing())
      {
         // With a cap of 10 the 30 becomes 10, and hLeft = (300 - 240 - 20) / 2 = 20, so the grid
         // is centred.
         horizSpacing = getMaxHorizontalSpacing() ;
         // If we are left with horizontal space, spread it evenly amongst the edges
         hLeft = (getWidth() - getPaddingLeft() - getPaddingRight() - getNumColumns() * buttonWidth - (getNumColumns() - 1) * horizSpacing) / 2  ; 
      }
      for(int nRow = 0; nRow < nRows; nRow++)
      {
         int y = getPaddingTop() + nRow * (buttonHeight + vertSpacing) ;
         for(int nColumn = 0; nColumn < getNumColumns(); nColumn++)
         {
            // Children fill the grid row by row; the break stops a partly filled last row.
            int nChild = nColumn + nRow * getNumColumns() ;
            if (nChild >= getChildCount())
               break ;
            View v = getChildAt(nChild) ;
            int x = getPaddingLeft() + hLeft + nColumn * (buttonWidth + horizSpacing) ;
            v.layout(x, y, x + buttonWidth, y + buttonHeight) ;
         }
      }
   }
   
   private int getNumRows()
   {
      // Rounds up, e.g. 10 children in 3 columns give (10 + 2) / 3 = 4 rows.
      return (getChildCount() + getNumColumns() - 1)  / getNumColumns() ;
   }
   
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      int width = getPaddingLeft() + getPaddingRight() ;
      int height = getPaddingTop() + getPaddingBottom() ;
      int buttonWidth = 0 ;
      int buttonHeight = 0 ;
      View v = getChildAt(0) ;
      // Only this child's size decides every cell's size.
      v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED) ;
      buttonWidth = v.getMeasuredWidth() ;
      buttonHeight = v.getMeasuredHeight() ;
      
      // The other children are measured too so that they have a measured size before they are laid
      // out, though onLayout gives them the first child's size.
      for (int n = 1; n < getChildCount(); n++)
         getChildAt(n).measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED) ;
      
      // The wanted size includes no gaps; gaps come only from extra space the parent grants at
      // layout time.
      width += getNumColumns() * buttonWidth ;
      height += getNumRows() * buttonHeight ;
      // resolveSize keeps the wanted size unless the parent's spec is exact or a smaller upper
      // bound.
      setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec)) ;
   }
}
