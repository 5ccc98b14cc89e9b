/*
 * Draws the tape head for its Tape: a red triangle under the current cell, that cell shaded and
 * outlined in red, and the cell's symbol redrawn on top. It reads the tape's px, py and position,
 * so it must be drawn after Tape.paint has set px and py.
 */
import java.awt.Color;
import java.awt.Graphics;

class Head {
	private Tape tape;
	protected boolean placed; // moved by the wheel or a drag
	
	public Head(Tape tape) {
		this.tape = tape;
		this.placed = false;
	}
	
	public void draw(Graphics g) {
		int[] xs = {
			tape.px + tape.position * Tape.distance + Tape.distance / 2,
			tape.px + tape.position * Tape.distance,
			tape.px + tape.position * Tape.distance + Tape.distance
		};
		
		int[] ys = {
			tape.py + Tape.distance,
			tape.py + Tape.distance * 2,
			tape.py + Tape.distance * 2
		};
		
		g.setColor(Color.RED);
		g.fillPolygon(xs, ys, 3);
		g.setColor(Color.BLACK);
		g.drawPolygon(xs, ys, 3);
		
		g.setColor(new Color(255, 128, 128));
		g.fillRect(tape.px + tape.position * Tape.distance, tape.py, Tape.distance, Tape.distance);
		g.setColor(Color.BLACK);
		g.drawRect(tape.px + tape.position * Tape.distance, tape.py, Tape.distance, Tape.distance);
		
		g.setColor(Color.RED);
		g.drawRect(tape.px + tape.position * Tape.distance - 1, tape.py - 1, Tape.distance + 2, Tape.distance + 2);
		g.setColor(Color.BLACK);
		
		GrapherMain.drawCenterString(g, "" + tape.stream.charAt(tape.position), tape.px + tape.position * Tape.distance + Tape.distance / 2, tape.py + Tape.distance / 2);
	}
	
	/**
	 * Hit test on the triangle's bounding square, one cell wide directly below the current cell;
	 * the bounds are strict, so points on its edges return false.
	 */
	public boolean focused(int x, int y) {
		if (x > tape.px + tape.position * Tape.distance && x < tape.px + tape.position * Tape.distance + Tape.distance && y > tape.py + Tape.distance && y < tape.py + Tape.distance * 2)
			return true;
		return false;
	}
}
