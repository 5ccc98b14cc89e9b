/*
 * Drives the whole application through GrapherMain, with messageBox overridden to record texts so
 * that errors can be asserted without modal dialogs. setUp builds a fresh frame for each test and
 * takes its board, its machine window and the tape, the first component of the machine's content
 * pane. tearDown closes the machine window if it is still open and disposes the frame. Helpers add
 * states, type input, dispatch mouse and wheel events, and poll the start button, whose label
 * shows when a run has ended.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GrapherTest {

	private Vector<String> messages = new Vector<String>();
	private GrapherMain main;
	private Board board;
	private TuringMachine turingMachine;
	private Tape tape;

	@Before
	public void setUp() {
		main = new GrapherMain() {
			public void messageBox(String text, String title, String button) {
				messages.add(text);
			}
		};
		board = main.session.board;
		turingMachine = board.turingMachine;
		tape = (Tape) turingMachine.getContentPane().getComponent(0);
	}

	@After
	public void tearDown() {
		if (board.turingMachine != null)
			board.turingMachine.doDefaultCloseAction();
		main.dispose();
	}

	/**
	 * Position does not matter since these tests never click added states; the board index gives
	 * the q number.
	 */
	private State state(boolean accepted) {
		State state = new State(0, 0);
		state.accepted = accepted;
		board.states.add(state);
		return state;
	}

	private void type(String text) {
		turingMachine.stream.setText(text);
		// Key events sent by hand go to the focus owner, so the field's listeners are called directly.
		for (KeyListener listener : turingMachine.stream.getKeyListeners())
			listener.keyReleased(new KeyEvent(turingMachine.stream, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
	}

	private void click(int id, int x, int y, int button) {
		board.dispatchEvent(new MouseEvent(board, id, 0, 0, x, y, 1, false, button));
	}

	private void wheel(int rotation) {
		tape.dispatchEvent(new MouseWheelEvent(tape, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
	}

	/**
	 * Polls up to 100 times every 50 ms, about five seconds, because the run happens on its own
	 * thread.
	 */
	private void waitForButton(String text) throws InterruptedException {
		for (int i = 0; i < 100 && !turingMachine.start.getText().equals(text); i++)
			Thread.sleep(50);
		assertEquals(text, turingMachine.start.getText());
	}

	@Test
	public void startJoinsSessionBoardAndTuringMachine() {
		assertSame(main, board.session.main);
		assertSame(board, turingMachine.board);
		turingMachine.doDefaultCloseAction();
		assertNull(board.turingMachine);
		main.getJMenuBar().getMenu(0).getItem(0).doClick();
		assertNotNull(board.turingMachine);
		assertNotSame(turingMachine, board.turingMachine);
	}

	@Test
	public void mouseAddsStatesAndTogglesAccepting() {
		click(MouseEvent.MOUSE_PRESSED, 50, 50, MouseEvent.BUTTON1);
		click(MouseEvent.MOUSE_RELEASED, 50, 50, MouseEvent.BUTTON1);
		assertEquals(1, board.states.size());
		click(MouseEvent.MOUSE_PRESSED, 55, 45, MouseEvent.BUTTON3);
		click(MouseEvent.MOUSE_RELEASED, 55, 45, MouseEvent.BUTTON3);
		assertTrue(board.states.elementAt(0).isAccepted());
		// Only a release is sent; the right-button branch ignores the stored press.
		click(MouseEvent.MOUSE_RELEASED, 55, 45, MouseEvent.BUTTON3);
		assertFalse(board.states.elementAt(0).isAccepted());
		assertEquals(1, board.states.size());

		State q0 = board.states.elementAt(0);
		board.addConnection(q0, q0, "a,x,I");
		Connection connection = q0.getConnections().elementAt(0);
		assertSame(q0, connection.getTarget());
		assertEquals('a', connection.getType().getOldValue());
		assertEquals('x', connection.getType().getNewValue());
		assertEquals(Type.LEFT, connection.getType().getDirection());
		// R is not a direction letter, so this text and the null are both dropped, leaving one
		// connection.
		board.addConnection(q0, q0, "a,x,R");
		board.addConnection(q0, q0, null);
		assertEquals(1, q0.getConnections().size());
	}

	@Test
	public void typingPutsInputOnTapeWithHeadInMiddle() {
		type("abcde");
		assertEquals("abcde", tape.stream);
		// Five characters put the head on index 2, the middle cell.
		assertEquals(2, tape.position);
	}

	@Test
	public void runWritesTapeAndReiniciarRestoresIt() throws InterruptedException {
		State q0 = state(false), q1 = state(true);
		board.addConnection(q0, q0, "a,x,D");
		board.addConnection(q0, q1, "b,b,I");
		type("aab");
		// "aab" puts the head on index 1; one step back moves it to 0.
		wheel(-1);
		// The run thread has been spinning for a while before Iniciar.
		Thread.sleep(4000);
		turingMachine.start.doClick();
		waitForButton("Reiniciar");
		// From index 0, q0 writes x over both a's moving right, then reads b, keeps it, moves left
		// to index 1 and stops in accepting q1.
		assertEquals("xxb", tape.stream);
		assertEquals(1, tape.position);
		turingMachine.start.doClick();
		assertEquals("aab", tape.stream);
		assertEquals(0, tape.position);
		assertEquals("Iniciar", turingMachine.start.getText());
		assertTrue(messages.isEmpty());
	}

	@Test
	public void noTransitionAndHeadOffTapeReportErrors() throws InterruptedException {
		board.addConnection(state(false), board.states.elementAt(0), "a,a,I");
		// One cell holding b: q0 has a transition only on a, so no path remains.
		type("b");
		turingMachine.start.doClick();
		waitForButton("Reiniciar");
		assertEquals("El cabezal no ha encontrado|un camino por donde seguir", messages.lastElement());
		turingMachine.start.doClick();
		// Reading a at index 0 moves left, past the first cell.
		type("a");
		turingMachine.start.doClick();
		waitForButton("Reiniciar");
		assertEquals("El cabezal ha salido de los limites|de la cinta", messages.lastElement());
		assertEquals(2, messages.size());
		// An empty input has no cell under the head; the run thread reports it and ends the run.
		turingMachine.start.doClick();
		type("");
		turingMachine.start.doClick();
		waitForButton("Reiniciar");
		assertEquals("El cabezal ha salido de los limites|de la cinta", messages.lastElement());
		assertEquals(3, messages.size());
	}

	@Test
	public void nonDeterministicBoardDoesNotStart() {
		state(false);
		State q1 = state(false);
		board.addConnection(q1, q1, "a,a,D");
		board.addConnection(q1, q1, "a,b,I");
		type("a");
		turingMachine.start.doClick();
		assertEquals("La maquina no es determinista|en el estado q1", messages.lastElement());
		assertEquals("Iniciar", turingMachine.start.getText());
		assertTrue(turingMachine.paused);
	}

	@Test
	public void wheelMovesHeadOnlyWhilePausedAndDetenerStops() throws InterruptedException {
		State q0 = state(false), q1 = state(false);
		board.addConnection(q0, q1, "a,a,D");
		board.addConnection(q1, q0, "a,a,I");
		type("aaa");
		wheel(1);
		// Three characters start the head at index 1, and a positive wheel step moves it right to
		// 2.
		assertEquals(2, tape.position);
		turingMachine.start.doClick();
		waitForButton("Reiniciar");
		wheel(-1);
		// q0 reads a at index 2 and moves right to 3, off the tape, which ends the run; after that
		// the wheel leaves the head at 3.
		assertEquals(3, tape.position);
		turingMachine.start.doClick();
		// Reiniciar restores index 2, after which the wheel moves the head again.
		assertEquals(2, tape.position);
		wheel(-1);
		assertEquals(1, tape.position);

		// From index 1, q0 moves right to 2 and q1 moves back to 1, endlessly, so only Detener
		// ends this run.
		turingMachine.start.doClick();
		assertEquals("Detener", turingMachine.start.getText());
		Thread.sleep(700);
		turingMachine.start.doClick();
		waitForButton("Reiniciar");
		int position = tape.position;
		Thread.sleep(600);
		assertEquals(position, tape.position);
	}
}
