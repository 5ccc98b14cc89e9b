/*
 * Holds the states of a drawn machine, paints them with their transitions, and turns mouse
 * gestures into edits. A press stores the state under the pointer in a field the release handler
 * reads, and the release handler decides whether the gesture adds a state, toggles acceptance or
 * asks for a transition text for addConnection to parse. Each state owns its outgoing connections,
 * so painting and the determinism check in isDFD walk every state and then its list. The session
 * supplies the message dialog, and turingMachine links to the machine window that runs this board.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The drawing board: a left click on an empty spot adds a state, a right click on a state toggles
 * whether it accepts, and a drag from a state to a state (or onto itself) adds a connection.
 */
class Board extends JComponent{

	public static int radius = 20;
	protected Session session;
	protected TuringMachine turingMachine;
	/**
	 * A state's index in this vector is the number in its q label and in the determinism message,
	 * so insertion order matters.
	 */
	protected Vector<State> states;
	/**
	 * State under the last press, or null; the release handler reads it to tell a drag from a
	 * state apart from a click on empty space.
	 */
	private State pressed;

	public Board(Session session){
		this.session = session;
		this.states = new Vector<State>();
		progListeners();
	}

	public void paint(Graphics g){
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.BLACK);

		for(int i=0 ; i<states.size() ; i++){
			State state = states.elementAt(i);
			g.drawOval(state.x - radius, state.y - radius, radius * 2, radius * 2);
			if(state.isAccepted())
				g.drawOval(state.x - radius + 4, state.y - radius + 4, radius * 2 - 8, radius * 2 - 8);
			GrapherMain.drawCenterString(g, "q" + i, state.x, state.y);

			Vector<Connection> connections = state.getConnections();
			for(int k=0 ; k<connections.size() ; k++){
				Connection connection = connections.elementAt(k);
				Type type = connection.getType();
				String label = type.getOldValue() + "/" + type.getNewValue() + "," + (type.getDirection() == Type.RIGHT ? "D" : "I");
				State target = connection.getTarget();
				// Labels of several connections from one state are stacked so they stay readable.
				if(target == state){
					// Loop: a circle of diameter radius centred 1.5 radii above the state,
					// touching the top of the state's circle, where the dot marks the arrival.
					g.drawOval(state.x - radius / 2, state.y - radius * 2, radius, radius);
					g.fillOval(state.x - 3, state.y - radius - 3, 6, 6);
					GrapherMain.drawCenterString(g, label, state.x, state.y - radius * 2 - 6 - k * 12);
				}else{
					// From edge to edge of the two circles.
					double length = Math.hypot(target.x - state.x, target.y - state.y);
					// Offset of length radius along the line: for a target 30 right and 40 below,
					// length is 50, so dx is 12 and dy 16, and the line runs between the two
					// circle edges.
					int dx = (int)((target.x - state.x) * radius / length), dy = (int)((target.y - state.y) * radius / length);
					int ex = target.x - dx, ey = target.y - dy;
					g.drawLine(state.x + dx, state.y + dy, ex, ey);
					g.fillOval(ex - 3, ey - 3, 6, 6);
					// k counts every connection of the state, so a label rises 12 pixels per
					// earlier connection even when those lead elsewhere.
					GrapherMain.drawCenterString(g, label, (state.x + target.x) / 2, (state.y + target.y) / 2 - 6 - k * 12);
				}
			}
		}
	}

	/**
	 * Adds a connection for text such as "a,x,D" (D moves right, I left); null or anything else
	 * adds nothing.
	 */
	public void addConnection(State state, State target, String text){
		// matches needs the whole text to fit, so only five characters with commas second and
		// fourth pass; "a,x,R" or a cancelled dialog's null changes nothing.
		if(text == null || !text.matches(".,.,[DI]"))
			return;
		state.getConnections().add(new Connection(target, new Type(text.charAt(0), text.charAt(2), text.charAt(4) == 'D' ? Type.RIGHT : Type.LEFT)));
		repaint();
	}

	/**
	 * Returns the first state with two connections reading the same symbol, after telling the
	 * user; null when the machine is deterministic.
	 */
	public State isDFD(){
		for(int i=0 ; i<states.size() ; i++){
			Vector<Connection> connections = states.elementAt(i).getConnections();
			for(int j=0 ; j<connections.size() ; j++)
				for(int k=j+1 ; k<connections.size() ; k++)
					if(connections.elementAt(j).getType().getOldValue() == connections.elementAt(k).getType().getOldValue()){
						session.main.messageBox("La maquina no es determinista|en el estado q" + i, "Error", "Aceptar");
						return states.elementAt(i);
					}
		}
		return null;
	}

	/**
	 * Returns the earliest-added state whose centre lies within radius of (x, y), so where circles
	 * overlap the older state wins.
	 */
	private State stateAt(int x, int y){
		for(int i=0 ; i<states.size() ; i++)
			if(Math.hypot(states.elementAt(i).x - x, states.elementAt(i).y - y) <= radius)
				return states.elementAt(i);
		return null;
	}

	private void progListeners(){
		addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
				pressed = stateAt(e.getX(), e.getY());
			}

			public void mouseReleased(MouseEvent e) {
				State state = stateAt(e.getX(), e.getY());
				if(SwingUtilities.isRightMouseButton(e)){
					if(state != null)
						state.accepted = !state.accepted;
				}else if(pressed == null){
					if(state == null)
						states.add(new State(e.getX(), e.getY()));
				}else if(state != null)
					addConnection(pressed, state, JOptionPane.showInputDialog(session, "Transicion (leido,escrito,D o I)", "a,x,D"));
				repaint();
			}
		});
	}

}
