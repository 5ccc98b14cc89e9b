/*
 * Runs a Turing machine over a line of text in a Swing internal frame, on a background thread.
 * Releasing a key copies the text field onto the tape and sets the head position. The button label
 * doubles as the mode, and clicks switch the volatile paused flag. While not paused, run() starts
 * at the first board state and follows the connection whose old value matches the cell under the
 * head: it writes the new value, moves the head and sleeps 250 ms, until it reaches an accepted
 * state, is stopped, runs off the tape or finds no match. Closing the frame clears
 * board.turingMachine and ends the thread.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class TuringMachine extends JInternalFrame implements Runnable{

	protected JTextField stream;
	protected Board board;
	protected JButton start;
	private Tape tape;
	private Thread thread;
	/**
	 * Both flags are volatile because listeners on the Swing event thread change them while run()
	 * reads them on the worker thread.
	 */
	protected volatile boolean paused, live;

	public TuringMachine(Board board){

		super("Maquina de Turing", true, true, true, true);

		this.board = board;
		this.paused = true;
		this.live = true;

		this.setSize(400,200);

		this.initElements();
		this.progListeners();

		this.setVisible(true);
	}

	private void initElements(){

		this.tape = new Tape(this);
		this.stream  = new JTextField();
		this.start = new JButton("Iniciar");

		// This registers the frame with the board; the closing listener sets the field back to
		// null.
		this.board.turingMachine = this;

		JPanel p = new JPanel(new BorderLayout());

		this.add(tape, BorderLayout.CENTER);
		this.add(p, BorderLayout.SOUTH);

		p.add(this.stream, BorderLayout.CENTER);
		p.add(this.start, BorderLayout.EAST);

		// The worker starts inside the constructor but stays idle, because paused was already set
		// to true.
		this.thread = new Thread(this);
		this.thread.start();
	}

	private void progListeners(){

		this.stream.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent arg0) {}
			public void keyReleased(KeyEvent e) {

				tape.stream = stream.getText();

				tape.repaint();
				// Unless placed by hand, the head starts mid-input, e.g. "abcde" gives position 2;
				// otherwise a position past the end is clamped to the last character.
				if(!tape.head.placed)
					tape.position = stream.getText().length()/2;
				else if (tape.position >=stream.getText().length())
		    		tape.position = stream.getText().length()-1;
				tape.initialPosition = tape.position;
			}
			public void keyTyped(KeyEvent arg0) {}});

		this.start.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {

				// "Iniciar" starts a run and "Detener" pauses it. Any other label, such as
				// "Reiniciar" after a run, resets the tape and re-enables input without starting.
				if(start.getText().equals("Iniciar")){

					// A run starts only when board.isDFD() returns null; otherwise the click does
					// nothing.
					if( board.isDFD()== null)
						restart();

				}else if(start.getText().equals("Detener")){

					start.setText("Iniciar");
					paused = true;

				}else{

					tape.restart();
					start.setText("Iniciar");
					stream.setEnabled(true);
				}

			}
		});

		this.addInternalFrameListener(new InternalFrameListener(){

			public void internalFrameActivated(InternalFrameEvent arg0) {}
			public void internalFrameClosed(InternalFrameEvent arg0) {}

			// Clearing live makes run() leave both of its loops, so the worker thread ends.
			public void internalFrameClosing(InternalFrameEvent arg0) {
				board.turingMachine = null;
				live = false;
			}

			public void internalFrameDeactivated(InternalFrameEvent arg0) {}
			public void internalFrameDeiconified(InternalFrameEvent arg0) {}
			public void internalFrameIconified(InternalFrameEvent arg0) {}
			public void internalFrameOpened(InternalFrameEvent arg0) {}

		});
	}

	public void run(){

		// This loop polls without blocking: while paused, or while the board has no states, each
		// pass does nothing.
		while(live)		

			if(!this.paused)
				if(board.states.size() != 0){
					//Calculating Turing Machine
					this.stream.setEnabled(false); //block editing
					// Each run begins at the state at index 0 of board.states.
					State state = board.states.elementAt(0);
					boolean stepFound = false;

					while(!state.isAccepted() && !this.paused && this.live){

							// An empty input leaves the head on no cell.
							if(this.tape.position >= this.tape.stream.length() || this.tape.position < 0){
								// This break stops stepping without setting paused; the lines
								// after the loop pause the machine and relabel the button.
								this.board.session.main.messageBox("El cabezal ha salido de los limites|de la cinta", "Error", "Aceptar");
								break;
							}

							char value = this.tape.stream.charAt(this.tape.position);

							Vector<Connection> connections = state.getConnections();

							stepFound = false;
							// Connections are tried in vector order and only the first match
							// fires, so later connections with the same old value never run.
							for(int i=0 ; i<connections.size() && !stepFound ; i++){

								Connection connection = connections.elementAt(i);

								if(connection.getType().getOldValue() == value){ //tape value matches connection value

									char newValue = connection.getType().getNewValue();

									// For example, stream "abc" at position 1 with newValue 'x'
									// gives "axc".
									this.tape.stream = this.tape.stream.substring(0, this.tape.position) + 
													  newValue + this.tape.stream.substring(this.tape.position+1);

									if(connection.getType().getDirection() == Type.RIGHT)
										this.tape.position++;
									else
										this.tape.position--;

									// Moving off either end stops the run. The break leaves only
									// the for loop, and the while loop then stops because paused
									// is true.
									if(this.tape.position >= this.tape.stream.length() ||
									   this.tape.position < 0){

										this.board.session.main.messageBox("El cabezal ha salido de los limites|de la cinta", 
														   "Error", "Aceptar");
										this.start.setText("Reiniciar");
										this.paused = true;
										break;
									}
									
									this.repaint();
									try{Thread.sleep(250);}catch(InterruptedException ex){}

									i = connections.size(); //exit from the loop

									state = connection.getTarget();
									stepFound = true;
								}//end of type value matching part

							}
							
							// An out-of-bounds move has already set paused, so only a real missing
							// transition reaches this message.
							if(!stepFound && !this.paused){

								this.board.session.main.messageBox("El cabezal no ha encontrado|un camino por donde seguir",
																   "Error", "Aceptar");
								this.repaint();
								this.start.setText("Reiniciar");
								this.paused = true;
							}

						}//end of Turing execution part

					// Every end of stepping comes here, an accepted state included, so the button
					// offers "Reiniciar" and the outer loop goes back to idling.
					this.paused = true;
					this.start.setText("Reiniciar");

				} //end of thread execution part
	}

	public void restart(){
		this.tape.restart();
		// Unpausing after the tape reset lets the worker begin from state 0 on its next poll.
		this.paused = false;
		this.start.setText("Detener");
	}

}//end of class
