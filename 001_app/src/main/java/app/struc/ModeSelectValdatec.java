package app.struc;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.ModeSelect;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.Handle;

/**
* This class is a subclass of the ModeSelect class.
* This class defines how objects are selected in the view.
*/
public class ModeSelectValdatec extends ModeSelect
    {


/**
* This represents the place where the mouse is pressed.
*/
    private Point startPoint = new Point(0,0);

    /**
    * This indicates if the mouse is currently being dragged to define a rubber band area.
    */
    private boolean dragging = false;

    /**
    * This represents the rubber band rectangle.
    */
    private Rectangle rubberBand = new Rectangle(0,0,0,0);

    /**
    * This indicates if the `shift key' is down.
    */
    private boolean shiftDown = false;



    public ModeSelectValdatec(Editor host)
        {
        super(host);
        }

    public ModeSelectValdatec()
        {
        super();
        }

    /**
    * The zoom mouse positions are divided by: the structure editor's (the diagram editor's
    * selection mode gives its own).
    */
    protected double zoomX()
        {
        return AppState.zoomX;
        }

    protected double zoomY()
        {
        return AppState.zoomY;
        }
/**
    * This method reacts to the pressing of a mouse button at the mouse
    * position. If the cursor was over a fig, that fig is selected (or
    * toggled if the shift button is down). If the cursor was over
    * the background, this defines the start of a rubber band area (a
    * rectangle that shows which figs will be selected when the mouse
    * is released).
    */
    public void mousePressed(MouseEvent me)
        {
            // An event already handled by another mode or layer is ignored, so one press never
            // acts twice.
            if (me.isConsumed()) return;
            // Exact equality means a right click with a modifier key held still goes on; a plain
            // right click is left unconsumed for popup handling.
            if (me.getModifiers()== InputEvent.BUTTON3_MASK ) return;
            if((me.isControlDown() ))
            {
                gotoBroomMode(me);
                return;
            }
            if((me.isAltDown() ))
            {
                return;
            }

        // Screen coordinates are divided by the zoom to get diagram coordinates, truncated by the
        // int cast; x=250 at zoomX=2.0 gives 125.
        int sx=(int)(me.getX()/zoomX()), sy=(int)(me.getY()/zoomY());
        /* record the starting x and y position */
        startPoint = new Point(sx, sy);
        /* begin a rubber band area */
        rubberBand.setBounds(sx, sy, 0, 0);
        // Recorded at press time; mouseReleased uses it to decide between toggling and replacing
        // the selection.
        shiftDown=me.isShiftDown();


        SelectionManager sm=_editor.getSelectionManager();

        /* make sure the mouse was pressed in a graph item. */
        Fig clickedFig= _editor.hit(startPoint);
        // An 8x8 hit square centred on the press point; a press at (100,50) tests (96,46,8,8).
        Rectangle r = new Rectangle(sx-4, sy-4, 8, 8);
        // A press on empty background returns unconsumed, leaving the zero-size rubber band at the
        // press point for dragging.
        if(clickedFig==null && !sm.hit(r)) return;

        /* check if a fig was clicked */
        /* if so, change the fig's selection state */
        Handle h=new Handle(-1);

        (sm).hitHandle(new Rectangle(sx-4, sy-4, 8, 8), h);
        // The index stays -1 unless hitHandle found a handle under the square.
        if (h.index >= 0)
            {
            // if the mouse was pressed in a handle, go to the modify mode to move/resize the fig.
            gotoModifyMode(me);
            me.consume();
            return;
            }
        if (clickedFig!=null)
            {
            if (shiftDown) sm.toggle(clickedFig);
            else
                {
                // Without shift, pressing an already selected fig keeps the whole selection, so a
                // group can be moved together.
                if (!sm.containsFig(clickedFig)) sm.select(clickedFig);
                }
            }
        // Checked after the selection change, so a fig selected just above is moved at once.
        if(sm.hit(r))
            {
            gotoModifyMode(me);
            }

        me.consume();
        return;
        }


/**
    * This method reacts to dragging the mouse on the drawing area.
    * The rubber band area is updated to reflect the new mouse coordinates.
    */
        public void mouseDragged(MouseEvent me)
            {
            if (me.getModifiers()== InputEvent.BUTTON3_MASK) return;
            if (me.isConsumed()) return;
            if((me.isAltDown() )) return;
            int mx=(int)(me.getX()/zoomX()), my=(int)(me.getY()/zoomY());
            // Makes paint draw the band until mouseReleased clears it.
            dragging = true;
            /* fix the corners of the new rubberBand area */
            int x = Math.min(startPoint.x, mx);
            // Corners are normalised so width and height are never negative: start (50,40), mouse
            // (20,60) gives (20,40,30,20). Both the old and new band bounds are marked damaged so
            // the previous outline is erased.
            int y = Math.min(startPoint.y, my);
            int w = Math.max(startPoint.x, mx) - x;
            int h = Math.max(startPoint.y, my) - y;

            /* cause the old rubber band rect to be redrawn */
            _editor.damaged(rubberBand);
            /* draw the new one */
            rubberBand.setBounds(x, y, w, h);
            /* cause it (the new one) to be redrawn */
            _editor.damaged(rubberBand);

            (  _editor).scrollToShow(mx, my);

            // Consumed so later listeners don't treat the drag as their own.
            me.consume();
            }// end MouseDragged()


    /**
    * This method reacts to releasing the mouse button (i.e. completing a click).
    * The figs in the rubber band area are either selected or toggled
    * in the selection manager of the editor, and the rubber band area is erased.
    */
    public void mouseReleased(MouseEvent me)
        {
         if (me.isConsumed()) return;
         // Clicks that mousePressed ignored set no band or shift state, so they change no selection.
         if (me.getModifiers()== InputEvent.BUTTON3_MASK || me.isAltDown()) return;


        int mx=(int)(me.getX()/zoomX()), my=(int)(me.getY()/zoomY());
        dragging = false;
        Fig clickedFig;
        Vector newFigs= new Vector();
        Rectangle r = new Rectangle(mx-4, my-4, 8, 8);
        for (Enumeration figs = _editor.figs(); figs.hasMoreElements();)
            {
            clickedFig = (Fig) figs.nextElement();
            // With an empty band, a click without shift takes every fig under the 8x8 release
            // square; a non-empty band takes only figs lying wholly inside it. Shift with an empty
            // band adds nothing.
            if ( ( !shiftDown && rubberBand.isEmpty()  &&  clickedFig.hit(r) ) ||
                 ( !rubberBand.isEmpty() && clickedFig.within(rubberBand) ) )
                newFigs.addElement(clickedFig);
            }
        // if no fig lies fully inside the rubber band, take those it intersects
        if (!(rubberBand.isEmpty()) && newFigs.isEmpty() )
        {
             for (Enumeration figs2 = _editor.figs(); figs2.hasMoreElements();)
                {
                clickedFig = (Fig) figs2.nextElement();
                if (clickedFig.intersects(rubberBand) ) newFigs.addElement(clickedFig);
                }
        }
            SelectionManager sel = _editor.getSelectionManager();
            // Shift toggles each collected fig; otherwise the collected figs are passed to select.
            if (shiftDown) sel.toggle(newFigs);
            else sel.select(newFigs);
        // drawRect covers width+1 by height+1 pixels, so the bounds are grown before repainting or
        // the right and bottom edges of the outline would remain.
        rubberBand.grow(1, 1);
        _editor.damaged(rubberBand);

        // if the user releases with the button 3, they probably want the popup menu
        // don't consume in this case
        if (me.getModifiers()== InputEvent.BUTTON3_MASK) return;
        me.consume();
        }// end mouseReleased

/**
    * This method repaints the rubberband area.
    */
        public void paint(Graphics g)
            {
            // The band is drawn only during a drag, never for a plain click.
            if (dragging)
                {
                /* draw the rubber band area */
                g.setColor(Globals.getPrefs().getRubberbandColor());
                g.drawRect(rubberBand.x, rubberBand.y, rubberBand.width, rubberBand.height);
                }
            }// end paint






}
