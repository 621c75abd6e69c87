package app.struc;

import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;

import editor.util.NumberUtil;

/**
 * comando para mostrar el balance
 * 
 */
public final class ExergyBalanceCmd extends Cmd {

	private static ResourceBundle bundle = ResourceBundle.getBundle(
			NumberUtil.bundleName, NumberUtil.locale);

	/** ventana bilan **/
	private static BalanceFrame balanceDialog;

	/** proyecto para el que se construyo la ventana **/
	private static Object balanceProject;

	public ExergyBalanceCmd() {
		super(bundle.getString("proj_exer_balance"));
	}

	/**
	 * para cuando se activa
	 */
	public final void doIt() {
		// The balance window is built for the current project and rebuilt when that project
		// changes. Otherwise later runs only show it or bring it to the front.
		if (balanceDialog == null || balanceProject != AppState.project) {
			if (balanceDialog != null) {
				balanceDialog.dispose();
			}
			balanceDialog = new BalanceFrame(AppState.project);
			balanceProject = AppState.project;
		}
		if (balanceDialog.isVisible()) {
			balanceDialog.toFront();
		} else {
			balanceDialog.show();
		}
	}

	public final void undoIt() {
		System.out.println("undo CmdExergyBalance is not supported");
	}

}
