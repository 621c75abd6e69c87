package app.struc;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.presentation.Fig;

import app.valdatec.ComponentSizingFrame;
import app.valdatec.HeatExchangerEditor;
import app.valdatec.NodeFrame;
import app.valdatec.ProjetDemo;
import app.valdatec.Stream;
import app.valdatec.TransfoFrame2;
import editor.util.NumberUtil;
import editor.util.TextInputDialog;

/**
 * clase renombrado. como se le llama y se mete el nuevo nombre, no hace falta
 * saber el componente seleccionado. lo u nico si es de tipo pipe o baientes
 * puesto que al cambiarlo, el nombre del puerto de salida varia
 */
public final class RenameCmd extends Cmd {

	private static ResourceBundle bundle = ResourceBundle.getBundle(
			NumberUtil.bundleName, NumberUtil.locale);

	public RenameCmd() {
		super("Rename the component");
	}

	/**
	 * mira si hay lo que hay seleccinado, si se selecciona algo... lo renombra,
	 * sino, aviso
	 */
	public final void doIt() {

		// los elementos seleccinados
		Vector tousTargets = AppState.getSelectedFigs();
		// el modelo ---> para buscar los elementos
		ProjetDemo model = AppState.project;

		String newName = "";

		// Exactly one selected figure can be renamed. Zero or several selections show the
		// Select_comp message instead.
		if (tousTargets.size() == 1) {

			Fig pipeObj = (Fig) tousTargets.elementAt(0);

			// A pipe is named by its source node's outlet port, so renaming starts from that port.
			if (pipeObj instanceof PipeEdgeFig) {

				// el pipe en si mismo
				PipeEdgeFig cequej = (PipeEdgeFig) pipeObj;
				// el componente del que sale
				FigValdatec source = (FigValdatec) cequej.getSourceFigNode();
				ValdatecNode ajn_source = (ValdatecNode) source.getOwner();
				// el puerto de salida
				ValdatecPort output = (ValdatecPort) ajn_source.outletPort;

				String oldName = output.getName();
				// el pipe editable (para el nombre)
				Stream pipe = model.findPipe(oldName);

				// el nuevo nombre
				String nouveauNom = " ";

				synchronized (nouveauNom) {
					nouveauNom = TextInputDialog.ask(AppState.frame, bundle
							.getString("Entr_nom_point"), oldName);
				}

				// A null or empty answer leaves all names unchanged, but the route is still
				// recomputed.
				if (nouveauNom != null && !nouveauNom.equals("")) {
					// nombre del pipe --> al final, sera el nombre del puerto
					newName = nouveauNom;
					// If the model holds a stream under the old name, it is renamed. The name it
					// reports back decides whether the ports follow.
					if (pipe != null) {
						// el nuevo nombre
						pipe.rename(nouveauNom);
						// lo actualiza con los otros
						pipe.recalculate();
						// el nombre se ha cambiado asi que sale el nuevo
						newName = pipe.getName();

					}
					// si el pipe no se ha cargado {no existe en el model}, se
					// pone igualmente un nuevo nombre
					if (newName.equals(nouveauNom)) {
						// cambia los puertos por el nuevo nombre (tambien el
						// inlet del bloque ajan)
						output.setName(nouveauNom);
						// cambia el nombre del bloque
						ajn_source.fig.setTitle(nouveauNom);
						// TP nodes carry the pipe name on both inlet and outlet ports, so both are
						// renamed.
						if (ajn_source instanceof TPNode) {
							((ValdatecPort) (ajn_source.inletPort))
									.setName(nouveauNom);
						}

						// el componente al que entra
						FigValdatec dest = (FigValdatec) cequej.getDestFigNode();
						ValdatecNode ajn_dest = (ValdatecNode) dest.getOwner();
						// el puerto de llegada
						ValdatecPort dama = (ValdatecPort) ajn_dest.inletPort;
						// The destination's inlet port takes the same name, so both ends of the
						// pipe agree.
						dama.setName(nouveauNom);
						if (ajn_dest instanceof TPNode) {
							((ValdatecPort) ajn_dest.outletPort)
									.setName(nouveauNom);
						}

					}

				}// hay nombre

				cequej.computeRoute();
				AppState.frame.repaint();

			}// pipe

			// intercambiador (conexion termica)
			if (pipeObj instanceof ThermalEdgeFig) {

				ThermalEdgeFig pipeobjt = (ThermalEdgeFig) pipeObj;
				FigValdatec source = (FigValdatec) pipeobjt.getSourceFigNode();
				ValdatecNode ajn_source = (ValdatecNode) source.getOwner();

				// A thermal link is named by its source node's hxPort. The destination's hxPort
				// gets the same name.
				HxPort output = (HxPort) (ajn_source.hxPort);
				HxPort source1 = output;
				HxPort source2 = output;
				String oldName = output.name;
				String nouveauNom = " ";

				synchronized (nouveauNom) {
					nouveauNom = TextInputDialog.ask(AppState.frame, bundle
							.getString("Entrez_nom_ech"), oldName);
				}

				if (nouveauNom != null && !nouveauNom.equals("")) {

					HeatExchangerEditor hxEdit = model.findHeatExchanger(oldName);
					if (hxEdit != null) {
						hxEdit.setName(nouveauNom);
						newName = hxEdit.getName();
						ComponentSizingFrame sizingFrame = hxEdit.sizingFrame;
					}

					// Ports are renamed when the exchanger editor kept the new name, or when none
					// was found and newName is still empty.
					if (newName.equals(nouveauNom) || newName.equals("")) {
						source2.name = nouveauNom;
						FigValdatec dest = (FigValdatec) pipeobjt.getDestFigNode();
						ValdatecNode ajn_dest = (ValdatecNode) dest.getOwner();
						HxPort dama = (HxPort) ajn_dest.hxPort;
						dama.name = nouveauNom;
					}
				}

				pipeobjt.computeRoute();
				AppState.frame.repaint();

			}// ech

			if (pipeObj instanceof FigValdatec) {
				String nouveauNom = " ";
				FigValdatec compo = (FigValdatec) pipeObj;

				synchronized (nouveauNom) {
					nouveauNom = TextInputDialog.ask(AppState.frame, bundle
							.getString("Entrez_nom_comp"), compo.getLabel());
				}

				ValdatecNode node = (ValdatecNode) compo.getOwner();
				// espacios que no haria falta
				nouveauNom = nouveauNom == null ? "" : nouveauNom.trim();

				// A null answer becomes empty and the rest is trimmed, so blank input is ignored.
				if (!nouveauNom.equals("")) {
					newName = nouveauNom;

					// Editable nodes go through the findDh editor, others through findBv. Only for
					// findBv does the name the editor reports back decide whether the node and
					// label are renamed.
					if (node.isEditable()) {

						TransfoFrame2 nodeEdit = model.findTransfo(node.getName());
						if (nodeEdit != null) {
							nodeEdit.rename(nouveauNom);
							nodeEdit.registerUnit();
						}

					} else {
						NodeFrame nodeEdit = model.findNode(node.getName());

						if (nodeEdit != null) {
							nodeEdit.setName(nouveauNom);
							nodeEdit.saveAndClose();
							newName = nodeEdit.getName();
						}
					}

					if (newName.equals(nouveauNom)) {
						node.setName(nouveauNom);
						compo.setLabel(node.getName());
					}
				}// hay nombre

				AppState.frame.repaint();

			}// componente

			// le pasa el modelo a todas las ventanas (a si, de nuevo, se
			// actualizaran si esta abierto)
			model.refreshBlocks();
			model.refreshPoints();
			model.refreshNodes();
			model.refreshTotals();
		} else {
			String pieces = bundle.getString("Select_comp");
			JOptionPane.showMessageDialog(AppState.frame, pieces);
		}

	}

	/**
	 * Renaming cannot be undone; this does nothing.
	 */
	public final void undoIt() {
	}

}
