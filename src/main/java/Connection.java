/**
 * A transition drawn on the board: read, written and move, and the state it leads to.
 */
public class Connection{

	/**
	 * The state this transition leads to; when it is the owning state, Board draws a loop.
	 */
	private State target;
	private Type type;

	public Connection(State target, Type type){
		this.target = target;
		this.type = type;
	}

	public Type getType(){
		return this.type;
	}

	public State getTarget(){
		return this.target;
	}

}
