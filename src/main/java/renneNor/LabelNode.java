/*
 * Draws a text string inside the node's area, wrapping it into lines no wider than the node and
 * placing the block by vertical and horizontal alignment modes. Each setter stores its value and
 * calls setNeedsDisplay so the change shows on the next draw. Drawing makes two passes over one
 * LineBreakMeasurer. The first pass adds up the line heights to find where the block starts. The
 * measurer is then reset to the start, and the second pass draws each line below the one before.
 */
package renneNor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

/**
 * This node is used to draw the text of a text label in a scene graph.
 * <p>
 * The label is rendered using the attributes specified with this class.
 * One such attribute allows you to draw multiple lines of text.
 */
public class LabelNode extends Node {

    private String text;

    /**
     * Defaults used until the setters change them: black 24-point plain sans-serif text, centered
     * both ways.
     */
    private int fontSize            = 24;
    private Color color             = Color.BLACK;
    private String fontName         = Font.SANS_SERIF;
    private VerticalAlignMode vAlign = VerticalAlignMode.V_ALIGN_CENTER;
    private HorizontalAlignmentMode hAlign
                                        = HorizontalAlignmentMode.H_ALIGN_CENTER;

    public LabelNode() {
        this.text = "";
    }

    public LabelNode( String text ) {
        this();
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setText( String text ) {
        this.text = text;
        this.setNeedsDisplay();
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public void setFontSize( int fontSize ) {
        this.fontSize = fontSize;
        this.setNeedsDisplay();
    }

    public Color getColor() {
        return this.color;
    }

    public void setColor( Color color ) {
        this.color = color;
        this.setNeedsDisplay();
    }

    public String getFont() {
        return this.fontName;
    }

    public void setFont( String font ) {
        this.fontName = font;
        this.setNeedsDisplay();
    }

    public void setVerticalAlign( VerticalAlignMode mode ) {
        this.vAlign = mode;
        this.setNeedsDisplay();
    }

    public void setHorizontalAlign( HorizontalAlignmentMode mode ) {
        this.hAlign = mode;
        this.setNeedsDisplay();
    }

    /**
     * Uses up the measurer by laying out every line at the node's width, so the caller must reset
     * its position before drawing. Each line adds its ascent, descent and leading to the height.
     * For example, a node 100 tall with text 40 tall gives 30 when centered, 0 at the top and 60
     * at the bottom.
     */
    private float calculateYDrawPosition( LineBreakMeasurer lineMeasurer,
        int paragraphStart, int paragraphEnd ) {
        float y = 0.0f;
        float paragraphHeight = 0.0f;       // get the height of this text label

        float breakWidth = this.getSize().width;

        while ( lineMeasurer.getPosition() < paragraphEnd ) {
            TextLayout layout = lineMeasurer.nextLayout( breakWidth );
            paragraphHeight += layout.getAscent() + layout.getDescent()
                + layout.getLeading();
        }

        switch ( this.vAlign ) {
            case V_ALIGN_CENTER :
                y = (float) ( ( this.getSize().getHeight() - paragraphHeight )
                    / 2.0 );
            break;
            case V_ALIGN_TOP :
                y = 0.0f;
            break;
            case V_ALIGN_BOTTOM :
                y = (float) ( this.getSize().getHeight() - paragraphHeight );
            break;
        }

        return y;
    }

    private float calculateXDrawPosition( TextLayout layout ) {
        float x = 0.0f;

        switch ( this.hAlign ) {
            case H_ALIGN_CENTER :
                x = (float) ( ( this.getSize().getWidth() - layout
                    .getAdvance() ) / 2.0 );
            break;
            case H_ALIGN_LEFT :
                x = 4.0f;
            break;
            case H_ALIGN_RIGHT :
                x = (float) ( this.getSize().getWidth() - layout.getAdvance() );
            break;
        }

        return x;
    }


    @Override
    protected void drawInContext( Graphics2D g ) {
        super.drawInContext( g );

        // Empty text returns before the attributed string is built, because
        // AttributedString.addAttribute rejects zero-length text.
        if ( this.text.length() == 0 ) {
            return;
        }

        g.setColor( this.color );

        // Create an attributed string from our text to be able
        // to draw it later
        AttributedString attString = new AttributedString( this.text );
        attString.addAttribute( TextAttribute.FONT, new Font( this.fontName,
            Font.PLAIN, this.fontSize ) );
        attString.addAttribute( TextAttribute.SIZE, this.fontSize );

        AttributedCharacterIterator paragraph = attString.getIterator();
        int paragraphStart = paragraph.getBeginIndex();
        int paragraphEnd = paragraph.getEndIndex();

        FontRenderContext frc = g.getFontRenderContext();
        LineBreakMeasurer lineMeasurer = new LineBreakMeasurer( paragraph, frc );
        lineMeasurer.setPosition( paragraphStart );

        float breakWidth = this.getSize().width;
        float drawPosX, drawPosY;

        // get the height of all of the text to be able to calculate
        // the starting drawing position
        drawPosY = this.calculateYDrawPosition( lineMeasurer, paragraphStart,
            paragraphEnd );

        // Rewinds the measurer, which the height pass has moved to the end of the text; without
        // this the drawing loop would draw nothing.
        lineMeasurer.setPosition( paragraphStart );
        // here we actually draw the text
        while ( lineMeasurer.getPosition() < paragraphEnd ) {
            TextLayout layout = lineMeasurer.nextLayout( breakWidth );

            drawPosX = this.calculateXDrawPosition( layout );

            // TextLayout.draw takes the baseline, so the ascent is added before drawing and the
            // descent and leading after. This matches the heights added up in
            // calculateYDrawPosition.
            drawPosY = drawPosY + layout.getAscent();
            layout.draw( g, drawPosX, drawPosY );
            drawPosY = drawPosY + layout.getDescent()
                + layout.getLeading();
        }

    }

    @Override
    public String toString() {
        return "LabelNode [text=" + this.text + "]";
    }

    public static enum HorizontalAlignmentMode {
        H_ALIGN_CENTER, H_ALIGN_LEFT, H_ALIGN_RIGHT;
    }

    public static enum VerticalAlignMode {
        V_ALIGN_CENTER, V_ALIGN_TOP, V_ALIGN_BOTTOM;
    }

}
