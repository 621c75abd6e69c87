package app.struc;

import java.util.Hashtable;
import java.util.ResourceBundle;

import org.tigris.gef.base.CmdCreateNode;

import editor.util.NumberUtil;

/**
 * comando para crear una instancia nodo
 * 
 */
public final class CreateNodeCmd extends CmdCreateNode {

	  private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName,
			  NumberUtil.locale);
	  
  private CreateNodeCmd(java.util.Hashtable args, String desc) {
    super(args, desc);
  }


	/**
	 * crea un nuevo comando del tipo que queramos
	 * 
	 * @param classe
	 *            clase a crear
	 * @param desc
	 *            nombre a mostrar
	 */
	public CreateNodeCmd(Class classe, String desc) {

		// The class to create is passed to CmdCreateNode through the args table under the key
		// className.
		this(new Hashtable(), desc);
		setArg("className", classe);

	}

}
