package app.struc;

import java.util.ResourceBundle;

import editor.util.NumberUtil;

public final class SaveProjectCmd extends DemoNotAvailableCmd {


    private static ResourceBundle bundle4 = ResourceBundle.getBundle(
            NumberUtil.bundleName, NumberUtil.locale);
    /** cadena saltos de linea y tabulaciones **/
    private String tabString2 = new String("\t");
    private String newlineString2 = new String("\n");

    public SaveProjectCmd() {

        super(bundle4.getString("Sauversous"));

    }

    public SaveProjectCmd(String title) {
        super(title);

    }

    public final void doIt() {

        // dirty is false while the inherited doIt runs and true afterwards, whatever it was
        // before.
        AppState.dirty = false;
        super.doIt();
        AppState.dirty = true;

        // Copies the paths held in the SaveCmdBase fields into the application state, when a save
        // has set them.
        if (targetName != null) AppState.structDir = targetName;
        if (sourceName != null) AppState.lastOpenedPath = sourceName;
        AppState.frame.enableSaveItem();


    }

}
