package app.struc;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.tigris.gef.properties.ui.PropsGridLayout;

import editor.util.NumberUtil;

/**
 * Cet objet permet de créer un panneau permettant de changer les attributs
 * d'une description d'un objet valdatec
 * au moyen d'une JTextArea, d'une JTextField et de labels.
 *
 */


public final class DescriptionPanel extends ValdatecPropsPanel {
    /**
     * lecture du fichier des propriétés
     * */
    private static ResourceBundle bundle =
            ResourceBundle.getBundle(NumberUtil.bundleName,
              NumberUtil.locale);

    private boolean modified = false;

    /**
     * initialisation de la JLabel descriptionLabel
     */
    private JLabel descriptionLabel =
            new JLabel();

    /**
     * initialisation de la JLabel nameLabel2
     */
    private JLabel nameLabel2 =
            new JLabel();

    /**
     * contient le nom
     */
    private JTextField nameField2 =
            new JTextField();

    /**
     * étiquette de message
     */
    JLabel messageLabel =
            new JLabel();

    /**
     * initialisation de la JScrollpane scrollPane
     */
    private JScrollPane scrollPane =
            new JScrollPane();

    /**
     * initialisation de la JTextArea descriptionArea
     */
    private JTextArea descriptionArea =
            new JTextArea();

    static {
        ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    }

    /**
     * Constructeur du panneau descriptif
     * @param np la fenêtre de propriétés propriétaire
     */
    public DescriptionPanel(PropertiesDialog np) {

        // The category is the localized "Descriptif" text until setKey replaces it.
        owner = np;
        category = bundle.getString("Descriptif");

        setLayout(new PropsGridLayout(4, 4));
        setFont(font);
        // These tables are created in the constructor; addNotify calls super only once keyHash
        // exists.
        keyHash  = new Hashtable(20);
        valueHash = new Hashtable(20);
        typeHash = new Hashtable(20);
        nameHash = new Hashtable(20);
        labelHash = new Hashtable(20);

        // The null layout replaces the PropsGridLayout set above, so every component is placed by
        // setBounds.
        this.setLayout(null);
        this.setSize(352,339);

        descriptionLabel.setText("Description");
        this.add(descriptionLabel);
        descriptionLabel.setBounds(24,156,192,24);

        nameLabel2.setText("name");
        this.add(nameLabel2);
        nameLabel2.setBounds(24,84,192,24);
        this.add(nameField2);
        nameField2.setBounds(24,120,180,24);

        messageLabel.setText("message");
        this.add(messageLabel);
        messageLabel.setBounds(12, 12, 312, 36);

        this.add(scrollPane);
        scrollPane.setBounds(36,204,300,108);
        scrollPane.getViewport().add(descriptionArea);
        descriptionArea.setBounds(0,0,297,105);
        // The localized texts replace the literal label texts set above.
        descriptionLabel.setText(bundle.getString("Descriptif"));
        nameLabel2.setText(bundle.getString("nom"));

        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);

        // The fields show the stored AppState values, and apply() writes the edited text back to
        // the same two fields.
        nameField2.setText(AppState.lastSavedPath);
        descriptionArea.setText(AppState.lastExportPath);

    }

    /**
    * Obtention de la catégorie
    * @return String
    */
     @Override
     public final String getCategory() {
         return category;
     }


     /**
      * Methode de classe "setter" pour la catégorie
      * @param str la catégorie à positionner
      *
      */
     @Override
     public final void setCategory(String str) {
         category = str;
     }


     /**
      * Methode de classe pour l'application de options
      * (par ce qui est dans les JTextField et JTextArea ) définies
      * par le panneau
      */
     @Override
     public final void apply() {
         String text=descriptionArea.getText();

         // Tabs and line breaks become spaces so the stored text stays on one line. Example:
         // "a\tb\nc" is stored as "a b c".
         if(text.indexOf("\n")!=-1 | text.indexOf("\t")!=-1) {
             text=text.replace('\t', ' ');
             text=text.replace('\n', ' ');
         }
         AppState.lastExportPath=text;
         text=nameField2.getText();
         if(text.indexOf("\n")!=-1|| text.indexOf("\t")!=-1) {
             text=text.replace('\t', ' ');
             text=text.replace('\n', ' ');
         }
         AppState.lastSavedPath=text;
         // Any apply marks the application state as modified, even if nothing changed.
         AppState.modified=true;

     }//fin apply

   /**
    * "setter" pour le key
    * @param str Le valeur du key
    */
    @Override
    public final void setKey(String str) {
        // This compares references, so an equal string in a different object still resets key and
        // category.
        if (str == key)
            return;
        key = str;
        // The key also becomes the displayed category.
        category = str;
        if (target != null) {
            repaint();
        }
    }

/**
 * Obtenir la fonte par défaut
 * @return Font
 */
 @Override
 public final Font getDefaultFont() {
       return font;
    }

    /**
     * Obtention de la taille minimale de notre panneau.
     *
     * @return dimension minimale de notre objet
     */
     @Override
     public final Dimension getMinimumSize() {
         return new Dimension(100, 100);
    }

    /**
     * Obtention de sa taille préférée
     *
     * @return  dimensions préférées de notre objet
     */
     @Override
     public final Dimension getPreferredSize() {
         return new Dimension(300, 400);
    }

    /**
     * Obtenir la taille de notre panneau
     *
     * @return taille de notre objet
     */

    @Override
    public final Dimension getSize() {
        // Always 300 × 400, whatever size setSize gave the panel.
        return new Dimension(300, 400);
    }

    /**
     * invoquée quand la composant est ajoutée à son "parent".
     * @see java.awt
     */
     @Override
     public final void addNotify() {
         if (keyHash != null) {
             super.addNotify();
         }
    }

}
