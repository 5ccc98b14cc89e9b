/*
 * A state's centre on the board in pixels, its accepting flag, and its outgoing connections.
 */
import java.util.Vector;

/**
 * A state drawn on the board at (x, y), with its outgoing connections.
 */
public class State{

	protected int x, y;
	protected boolean accepted;
	private Vector<Connection> connections;

	public State(int x, int y){
		this.x = x;
		this.y = y;
		this.accepted = false;
		this.connections = new Vector<Connection>();
	}

	public boolean isAccepted(){
		return this.accepted;
	}

	/**
	 * Returns the field itself, so Board.addConnection adds to this list directly.
	 */
	public Vector<Connection> getConnections(){
		return this.connections;
	}

}
