/*
 * Shows a Turing machine's tape as a row of cells, one per character of stream, centered in the
 * component, with a "..." cell at each end and the head over the current cell. The mouse wheel or
 * a drag moves the position while the machine is paused, and each move is also stored in
 * initialPosition, which restart returns to after reloading the stream from the machine's text
 * field.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;

class Tape extends JComponent {
	/**
	 * Cell side length in pixels, also used by Head for all of its geometry.
	 */
	public static int distance = 15;
	protected TuringMachine turingMachine;
	protected int position, initialPosition;
	protected int px, py;
	protected String stream;
	protected Head head;
	private int clickx, clicky, relativePosition;
	
	public Tape(TuringMachine turingMachine) {
		this.turingMachine = turingMachine;
		position = 0;
		stream = "";
		head = new Head(this);
		clickx = 0;
		clicky = 0;
		progListeners();
	}
	
	public void paint(Graphics g) {
		// An empty stream or a position outside it draws nothing, which also keeps Head.draw from
		// reading past the end of the string.
		if (stream.length() < 1)
			return;
		
		if (position < stream.length() && position >= 0) {
			// With a width of 200 and distance 15, four cells give px = 100 - 75/2 = 63 and three
			// give 100 - 45/2 = 78.
			if (stream.length() % 2 == 0)
				px = getWidth() / 2 - (stream.length() + 1) * distance / 2;
			else
				px = getWidth() / 2 - (stream.length()) * distance / 2;
			py = distance;
			
			for (int i = 0; i < stream.length(); i++) {
				g.setColor(Color.WHITE);
				g.fillRect(px + i * distance, py, distance, distance);
				g.setColor(Color.BLACK);
				g.drawRect(px + i * distance, py, distance, distance);
				
				GrapherMain.drawCenterString(g, "" + stream.charAt(i), px + i * distance + distance / 2, py + distance / 2);
			}
			
			g.setColor(Color.WHITE);
			g.fillRect(px - 1 * distance, py, distance, distance);
			g.setColor(Color.BLACK);
			g.drawRect(px - 1 * distance, py, distance, distance);
			
			GrapherMain.drawCenterString(g, "...", px - 1 * distance + distance / 2, py + distance / 2);
			
			g.setColor(Color.WHITE);
			g.fillRect(px + stream.length() * distance, py, distance, distance);
			g.setColor(Color.BLACK);
			g.drawRect(px + stream.length() * distance, py, distance, distance);
			
			GrapherMain.drawCenterString(g, "...", px + stream.length() * distance + distance / 2, py + distance / 2);
			
			head.draw(g);
		}
	}
	
	public void restart() {
		stream = turingMachine.stream.getText();
		position = initialPosition;
		repaint();
	}
	
	private void progListeners() {
		addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				// Wheel moves are ignored while the machine runs and while the start button reads
				// "Reiniciar"; a move that would leave the string is dropped rather than clamped.
				if (!turingMachine.paused || turingMachine.start.getText().equals("Reiniciar"))
					return;
				if (position + e.getWheelRotation() < 0 || position + e.getWheelRotation() >= stream.length())
					return;
				position += e.getWheelRotation();
				repaint();
				
				head.placed = true;
				initialPosition = position;
			}
		});
		
		addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}
			public void mousePressed(MouseEvent e) {}
			
			public void mouseReleased(MouseEvent e) {
				// Resetting the anchor to 0,0 makes the next drag record a fresh starting point.
				clickx = 0;
				clicky = 0;
				relativePosition = position;
			}
		});
		
		addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
				// As with the wheel, the head the run thread uses only moves while paused.
				if (!turingMachine.paused)
					return;
				// clickx and clicky both 0 means no drag is in progress yet
				if (clickx == 0 && clicky == 0) {
					clickx = e.getX();
					clicky = e.getY();
					relativePosition = position;
					
					head.placed = true;
				}
				
				// The offset is in whole cells, and integer division truncates toward zero, so a
				// 20 pixel drag moves one cell right and -20 one cell left; an offset that leaves
				// the string keeps the current position.
				if (relativePosition + (e.getX() - clickx) / distance < 0 || relativePosition + (e.getX() - clickx) / distance >= stream.length())
					return;
				
				position = relativePosition + (e.getX() - clickx) / distance;
				initialPosition = position;
				repaint();
			}
			
			public void mouseMoved(MouseEvent e) {}
		});
	}
}
