/**
 * Holds one transition: the character to match, the character to write, and the head direction,
 * RIGHT (1) or LEFT (0). The machine treats anything except RIGHT as a left move.
 */
public class Type{

	//variables
	public static int RIGHT = 1, LEFT = 0;

	private char oldValue, newValue;
	private int direction; //right or left

	//constructor
	public Type(char oldValue, char newValue, int direction){
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.direction = direction;
	}

	public char getOldValue(){
		return this.oldValue;
	}

	public char getNewValue(){
		return this.newValue;
	}

	public int getDirection(){
		return this.direction;
	}

}
