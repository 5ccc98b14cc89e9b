/*
 * Internal frame that creates the drawing board with a back reference to itself, through which the
 * board reaches main's message dialog.
 */
import java.awt.BorderLayout;

import javax.swing.JInternalFrame;

/**
 * The window that holds the drawing board.
 */
public class Session extends JInternalFrame{

	protected GrapherMain main;
	protected Board board;

	public Session(GrapherMain main){

		// Resizable, maximizable and iconifiable but not closable, so the board window cannot be
		// closed.
		super("Sesion", true, false, true, true);

		this.main = main;
		this.board = new Board(this);

		this.add(this.board, BorderLayout.CENTER);
		this.setSize(450,400);
		this.setVisible(true);
	}

}
