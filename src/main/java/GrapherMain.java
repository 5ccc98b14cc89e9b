/*
 * Builds the main window: a desktop pane holding the session with the drawing board and, beside
 * it, a machine window bound to that board. The session must exist before openTuringMachine runs,
 * since the machine is built from its board. The Herramientas menu item opens a new machine window
 * only when the board's turingMachine field is null. messageBox and drawCenterString are shared
 * helpers for error dialogs and centred labels.
 */
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class GrapherMain extends JFrame{

	protected JDesktopPane desktop;
	protected Session session;

	public GrapherMain(){

		super("Grapher");

		this.desktop = new JDesktopPane();
		this.setContentPane(this.desktop);
		this.setSize(900,450);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		this.session = new Session(this);
		this.desktop.add(this.session);
		this.openTuringMachine();

		JMenuItem item = new JMenuItem("Maquina de Turing");
		item.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The closing handler of the last window cleared the field.
				if(session.board.turingMachine == null)
					openTuringMachine();
			}
		});

		JMenu menu = new JMenu("Herramientas");
		menu.add(item);
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		this.setJMenuBar(bar);
	}

	private void openTuringMachine(){
		// Placed beside the session so the two windows do not overlap.
		TuringMachine turingMachine = new TuringMachine(this.session.board);
		// The session is 450 wide, so the machine window starts at x = 450.
		turingMachine.setLocation(this.session.getWidth(), 0);
		this.desktop.add(turingMachine);
	}

	/**
	 * Modal dialog with one button; '|' in text starts a new line.
	 */
	public void messageBox(String text, String title, String button){
		// Each array element is shown on its own line, so "a|b" gives two lines; the single option
		// is also the default.
		JOptionPane.showOptionDialog(this, text.split("\\|"), title, JOptionPane.DEFAULT_OPTION,
				JOptionPane.PLAIN_MESSAGE, null, new Object[]{button}, button);
	}

	public static void drawCenterString(Graphics g, String s, int x, int y){
		FontMetrics metrics = g.getFontMetrics();
		// Shifts left by half the text width and down by half of ascent minus descent, so the
		// text's visual middle sits on (x, y).
		g.drawString(s, x - metrics.stringWidth(s) / 2, y + (metrics.getAscent() - metrics.getDescent()) / 2);
	}

	public static void main(String[] args){
		new GrapherMain().setVisible(true);
	}

}
